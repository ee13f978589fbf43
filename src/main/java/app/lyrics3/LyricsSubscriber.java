package app.lyrics3;

import java.util.List;

import wk.j_2;
import wk.l_2;

public final class LyricsSubscriber implements l_2 {
    public final LyricsRepository repository;
    public final List ids;

    public LyricsSubscriber(LyricsRepository repository, List ids) {
        this.repository = repository;
        this.ids = ids;
    }

    @Override
    public final void a(j_2 eventSink) {
        LyricsRepository.subscribeLoad(this.repository, this.ids, eventSink);
    }
}
