/*
 * Stand-in for the cloud drive SDK that the backup provider (DriveBackupProvider) was written for; no
 * registry serves it. It keeps the backup in the API stand-in's backup store over HTTP.
 */
package app.backup2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONArray;

import app.backup.constants.BackupConstants;
import app.backup4.BackupDevice;
import app.backup4.BackupInfo;
import app.backupclient.SectionKind;
import app.network.ApiHost;
import app.sync.SyncConfig;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The cloud backup service, reached over HTTP: one section a device (backup/{device name}) holding
 * the device's backup items; GET backup lists the sections. Its base URL follows the app's server
 * setting (ApiHost).
 */
final class CloudBackupStore {

    private static final String BASE_URL = "https://cloud.musicservice.example/backup";

    private final OkHttpClient client = new OkHttpClient();

    /** Stores the items as the device's section, replacing what it held. */
    void save(String section, List<BackupInfo> items) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new ArrayList<>(items));
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), bytes.toByteArray());
        call(new Request.Builder().url(ApiHost.of(BASE_URL + "/" + section)).post(body).build()).close();
    }

    /** The sections stored so far; this device's own is typed CURRENT_DEVICE. */
    List<BackupDevice> sections() throws Exception {
        List<BackupDevice> devices = new ArrayList<>();
        try (Response response = call(new Request.Builder().url(ApiHost.of(BASE_URL)).build())) {
            JSONArray names = new JSONArray(response.body().string());
            for (int i = 0; i < names.length(); i++) {
                String name = names.getString(i);
                String type = name.equals(SyncConfig.baseName) ? BackupConstants.CURRENT_DEVICE : name;
                devices.add(new BackupDevice(name, type, EnumSet.noneOf(SectionKind.class)));
            }
        }
        return devices;
    }

    /** The items of a section. */
    @SuppressWarnings("unchecked")
    List<BackupInfo> load(String section) throws Exception {
        try (Response response = call(new Request.Builder().url(ApiHost.of(BASE_URL + "/" + section)).build());
             ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(response.body().bytes()))) {
            return (List<BackupInfo>) in.readObject();
        }
    }

    private Response call(Request request) throws Exception {
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            throw new DriveConnectAction("network_error");
        }
        if (!response.isSuccessful()) {
            response.close();
            throw new DriveConnectAction("file_error");
        }
        return response;
    }
}
