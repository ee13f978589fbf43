/*
 * Checks registration form input and reports each problem as a ValidationError emitted by an
 * RxJava Observable; an Observable that completes with no items means the input passed. Every
 * check is wrapped in Observable.create, so it runs only on subscription. validateUsername and
 * validateDisplayName run the blank check first and use switchIfEmpty, so the length and character
 * checks run only when that check emitted nothing. validateRegistration applies the same pattern
 * to the rules flag and the AuthRepository registration call.
 */
package app.validation;

import app.auth.AuthRepository;

import app.registration.model.RegistrationRequest;
import app.registration.model.ValidationError;

import app.registration.validation.EmailValidator;

import app.resources.ToolUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.regex.Pattern;

public class InputValidator {

    /**
     * Both patterns accept one or more characters from Java's default \w class (ASCII letters,
     * digits, underscore), lowercase and uppercase Cyrillic including ё and Ё, which lie outside
     * the а-я ranges, and the listed punctuation. spacedPattern also allows whitespace, which
     * plainPattern, used for usernames, does not. Because of the +, an empty string matches
     * neither.
     */
    private static final Pattern spacedPattern = Pattern.compile("^[\\w\\sа-яА-ЯёЁ!@#$%^&*'+/=?`({|})~-]+$");

    private static final Pattern plainPattern = Pattern.compile("^[\\wа-яА-ЯёЁ!@#$%^&*'+/=?`({|})~-]+$");

    private final AuthRepository authRepository;
    private final EmailValidator userRepository;

    public InputValidator(EmailValidator userRepository, AuthRepository authRepository) {
        this.userRepository = userRepository;
        this.authRepository = authRepository;
    }

    /**
     * Emits the given error if ToolUtils reports the value blank, then completes. Emitting here is
     * what stops switchIfEmpty in the callers from running the later checks.
     */
    private Observable<ValidationError> emitIfBlank(String value, ValidationError error) {
        return Observable.create(new ObservableOnSubscribe<ValidationError>() {
            @Override
            public void subscribe(ObservableEmitter<ValidationError> emitter) throws Exception {
                if (ToolUtils.isBlank(value)) {
                    emitter.onNext(error);
                }
                emitter.onComplete();
            }
        });
    }

    //fails if is not equal to true
    public Observable<ValidationError> requireTrue(boolean value) {
        if (value) return Observable.empty();
        else return Observable.just(new ValidationError(3));
    }

    public Observable<ValidationError> validateEmailField(String value) {
        return emitIfBlank(value, new ValidationError(1));
    }

    public Observable<ValidationError> validateDisplayNameField(String value) {
        return emitIfBlank(value, new ValidationError(2));
    }

    public Observable<ValidationError> validateUsernameField(String value) {
        return emitIfBlank(value, new ValidationError(0));
    }

    public Observable<ValidationError> checkUsernameCharacters(String value) {
        return Observable.create(new ObservableOnSubscribe<ValidationError>() {
            @Override
            public void subscribe(ObservableEmitter<ValidationError> emitter) throws Exception {
                if (!plainPattern.matcher(value).matches()) {
                    emitter.onNext(new ValidationError(6));
                }
                emitter.onComplete();
            }
        });
    }

    public Observable<ValidationError> checkUsernameLength(final String value) {
        return Observable.create(new ObservableOnSubscribe<ValidationError>() {
            @Override
            public void subscribe(ObservableEmitter<ValidationError> emitter) throws Exception {
                // Length is counted on the raw value, so spaces count. The two branches exclude
                // each other, so at most one error comes out: a 3-character value gives error 5, a
                // 40-character one gives error 4, and 6 to 32 characters give none.
                if (value.length() < 6) {
                    emitter.onNext(new ValidationError(5));
                }
                if (value.length() > 32) {
                    emitter.onNext(new ValidationError(4));
                }
                emitter.onComplete();
            }
        });
    }

    public Observable<ValidationError> validateDisplayName(final String value) {
        // concatWith runs the length check to completion and then the character check, so one
        // display name can yield two errors. For example, a non-blank single "ä" gives error 9 and
        // then error 10.
        return validateDisplayNameField(value).switchIfEmpty(
                checkDisplayNameLength(value).concatWith(checkDisplayNameCharacters(value))
        );
    }

    public Observable<ValidationError> checkDisplayNameLength(final String value) {
        return Observable.create(new ObservableOnSubscribe<ValidationError>() {
            @Override
            public void subscribe(ObservableEmitter<ValidationError> emitter) throws Exception {
                // Trimming first means surrounding spaces don't count: "  a  " becomes "a", length
                // 1, error 9. Accepted lengths are 2 to 60 after trimming.
                String displayName = value.trim();
                if (displayName.length() < 2) {
                    emitter.onNext(new ValidationError(9));
                }
                if (displayName.length() > 60) {
                    emitter.onNext(new ValidationError(8));
                }
                emitter.onComplete();
            }
        });
    }

    public Observable<ValidationError> checkDisplayNameCharacters(String value) {
        return Observable.create(new ObservableOnSubscribe<ValidationError>() {
            @Override
            public void subscribe(ObservableEmitter<ValidationError> emitter) throws Exception {
                // Trimmed like the length check, so leading or trailing whitespace never reaches
                // the pattern; only the inner characters are tested.
                String displayName = value.trim();
                if (!spacedPattern.matcher(displayName).matches()) {
                    emitter.onNext(new ValidationError(10));
                }
                emitter.onComplete();
            }
        });
    }

    public Observable<ValidationError> validateUsername(String value) {
        // Same shape as validateDisplayName. For example, a non-blank "ab c" yields error 5 (4
        // characters) and then error 6, because the space is not in plainPattern.
        return validateUsernameField(value).switchIfEmpty(
                checkUsernameLength(value)
                        .concatWith(checkUsernameCharacters(value))
        );
    }

    public Observable<ValidationError> validateRegistration(boolean acceptedRules, String email, String displayName, String username) {
        Observable<ValidationError> agreed = requireTrue(acceptedRules);
        // Only the display name is trimmed before it goes into the request; email and username are
        // passed as given.
        RegistrationRequest registrationRequest = new RegistrationRequest(acceptedRules, email, displayName.trim(), username);
        // register is called while the chain is built, but its Observable is subscribed only when
        // agreed completes empty, that is when acceptedRules is true. Otherwise the single error 3
        // from requireTrue is the whole result.
        return agreed.switchIfEmpty(this.authRepository.register(registrationRequest));
    }
}
