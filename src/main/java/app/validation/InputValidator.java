package app.validation;

import app.auth.AuthRepository;

import app.registration.model.RegistrationRequest;
import app.registration.model.ValidationError;

import app.registration.validation.EmailValidator;

import app.resources.ToolUtils;

import wk.n_2;
import wk.o_2;
import wk.p_2;

import java.util.regex.Pattern;

/**
 * Builds per-field validation streams that report ValidationError codes.
 */
public class InputValidator {

    /**
     * Java's \w covers only ASCII letters, digits and underscore. Cyrillic is listed explicitly,
     * with ё/Ё apart because they fall outside а-я. Unlike plainPattern, whitespace is allowed.
     */
    private static final Pattern spacedPattern = Pattern.compile("^[\\w\\sа-яА-ЯёЁ!@#$%^&*'+/=?`({|})~-]+$");

    /**
     * Same set without whitespace. The + means an empty string never matches.
     */
    private static final Pattern plainPattern = Pattern.compile("^[\\wа-яА-ЯёЁ!@#$%^&*'+/=?`({|})~-]+$");

    private final AuthRepository authRepository;
    private final EmailValidator userRepository;

    public InputValidator(EmailValidator userRepository, AuthRepository authRepository) {
        this.userRepository = userRepository;
        this.authRepository = authRepository;
    }

    /**
     * Reports the given error only for blank input, then calls j in every case.
     */
    private n_2<ValidationError> emitIfBlank(String value, ValidationError error) {
        return n_2.t(new p_2<ValidationError>() {
            @Override
            public void a(o_2<ValidationError> emitter) throws Exception {
                if (ToolUtils.isBlank(value)) {
                    emitter.c(error);
                }
                emitter.j();
            }
        });
    }

    //fails if is not equal to true
    public n_2<ValidationError> requireTrue(boolean value) {
        if (value) return n_2.M();
        else return n_2.e0(new ValidationError(3));
    }

    public n_2<ValidationError> validateEmailField(String value) {
        return emitIfBlank(value, new ValidationError(1));
    }

    public n_2<ValidationError> validateDisplayNameField(String value) {
        return emitIfBlank(value, new ValidationError(2));
    }

    public n_2<ValidationError> validateUsernameField(String value) {
        return emitIfBlank(value, new ValidationError(0));
    }

    public n_2<ValidationError> checkUsernameCharacters(String value) {
        return n_2.t(new p_2<ValidationError>() {
            @Override
            public void a(o_2<ValidationError> emitter) throws Exception {
                if (!plainPattern.matcher(value).matches()) {
                    emitter.c(new ValidationError(6));
                }
                emitter.j();
            }
        });
    }

    /**
     * Length is counted untrimmed: "abc" gives error 5, 33 characters give error 4, and the two
     * can never both fire.
     */
    public n_2<ValidationError> checkUsernameLength(final String value) {
        return n_2.t(new p_2<ValidationError>() {
            @Override
            public void a(o_2<ValidationError> emitter) throws Exception {
                if (value.length() < 6) {
                    emitter.c(new ValidationError(5));
                }
                if (value.length() > 32) {
                    emitter.c(new ValidationError(4));
                }
                emitter.j();
            }
        });
    }

    public n_2<ValidationError> validateDisplayName(final String value) {
        return validateDisplayNameField(value).u0(
                checkDisplayNameLength(value).s(checkDisplayNameCharacters(value))
        );
    }

    public n_2<ValidationError> checkDisplayNameLength(final String value) {
        return n_2.t(new p_2<ValidationError>() {
            @Override
            public void a(o_2<ValidationError> emitter) throws Exception {
                // Trimmed first, so "  Al  " counts as 2 characters and passes; " A " gives error
                // 9.
                String displayName = value.trim();
                if (displayName.length() < 2) {
                    emitter.c(new ValidationError(9));
                }
                if (displayName.length() > 60) {
                    emitter.c(new ValidationError(8));
                }
                emitter.j();
            }
        });
    }

    public n_2<ValidationError> checkDisplayNameCharacters(String value) {
        return n_2.t(new p_2<ValidationError>() {
            @Override
            public void a(o_2<ValidationError> emitter) throws Exception {
                // Trimmed like the length check, so the pattern never sees leading or trailing
                // spaces.
                String displayName = value.trim();
                if (!spacedPattern.matcher(displayName).matches()) {
                    emitter.c(new ValidationError(10));
                }
                emitter.j();
            }
        });
    }

    public n_2<ValidationError> validateUsername(String value) {
        return validateUsernameField(value).u0(
                checkUsernameLength(value)
                        .s(checkUsernameCharacters(value))
        );
    }

    /**
     * register is called while the chain is built, whatever acceptedRules is.
     */
    public n_2<ValidationError> validateRegistration(boolean acceptedRules, String email, String displayName, String username) {
        n_2<ValidationError> agreed = requireTrue(acceptedRules);
        // Only displayName is trimmed; a null displayName throws here, before any stream is
        // returned.
        RegistrationRequest registrationRequest = new RegistrationRequest(acceptedRules, email, displayName.trim(), username);
        return agreed.u0(this.authRepository.register(registrationRequest));
    }
}
