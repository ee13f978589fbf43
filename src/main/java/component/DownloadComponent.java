package component;

import com.app.services.downloader.service.DownloadService;

import app.domain.repository.Repository;

/**
 * Child graph of the app graph for the download service, built over a MediaProviderModule.
 */
public interface DownloadComponent {
    void inject(DownloadService service);

    Repository repository();
}
