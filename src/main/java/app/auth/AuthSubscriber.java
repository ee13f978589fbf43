package app.auth;

import app.api.model.PhoneBindRequest;
import wk.v_2;
import wk.x_2;

/**
 * Forwards a(emitter) to PhoneBindRepository.subscribe with the stored repository and request.
 */
public final class AuthSubscriber implements x_2 {
    public final PhoneBindRepository repository;
    public final PhoneBindRequest request;

    public AuthSubscriber(PhoneBindRepository phoneBindRepository, PhoneBindRequest phoneBindRequest) {
        this.repository = phoneBindRepository;
        this.request = phoneBindRequest;
    }

    @Override
    public final void a(v_2 singleEmitter) {
        PhoneBindRepository.subscribe(this.repository, this.request, singleEmitter);
    }
}
