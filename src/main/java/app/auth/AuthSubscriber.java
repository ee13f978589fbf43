/*
 * Adapts a PhoneBindRepository and a PhoneBindRequest into a raw SingleOnSubscribe. Each
 * subscription passes both, plus the emitter, to the static PhoneBindRepository.subscribe, which
 * decides what is emitted.
 */
package app.auth;

import app.api.model.PhoneBindRequest;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class AuthSubscriber implements SingleOnSubscribe {
    public final PhoneBindRepository repository;
    public final PhoneBindRequest request;

    public AuthSubscriber(PhoneBindRepository phoneBindRepository, PhoneBindRequest phoneBindRequest) {
        this.repository = phoneBindRepository;
        this.request = phoneBindRequest;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
        PhoneBindRepository.subscribe(this.repository, this.request, singleEmitter);
    }
}
