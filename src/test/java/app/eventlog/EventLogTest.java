package app.eventlog;

import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.app.technicalsupport.presentation.TechSupportActivity;
import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.HostRunner;
import host.Screen;
import stubs.server.ApiStandIn;
import solnoto.net.huawei.R;

/**
 * N2: a search on the main screen is stored in the user-action log; the stored batch is posted to
 * the event-log server when the user sends a support message.
 */
@RunWith(HostRunner.class)
public class EventLogTest {

    private static final ApiStandIn SERVER = ApiStandIn.shared();

    @Test
    public void searchIsStoredThenPostedInABatch() {
        // System.nanoTime makes the query unique, so a batch from another test cannot match it.
        String query = "eventlog" + System.nanoTime();
        MainActivity main = Screen.open(MainActivity.class, null);
        main.atvSearch.setText(query);
        main.atvSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        TechSupportActivity support = Screen.open(TechSupportActivity.class, null);
        ((EditText) support.findViewById(R.id.et_email)).setText("listener@example.com");
        ((EditText) support.findViewById(R.id.et_message)).setText("The app logs my searches");
        // Sending the message is the step that should post the stored batch to the server.
        support.findViewById(R.id.sendButton).performClick();

        // All batches form the failure message, so a miss shows what the server did receive.
        assertTrue(SERVER.eventLogBatches().toString(), Screen.idleUntil(() -> {
            for (String batch : SERVER.eventLogBatches()) {
                // All four fragments must be in one batch; matches spread across different batches
                // do not count.
                if (batch.contains("\"category\":\"UserAction\"") && batch.contains("\"action\":\"search\"")
                        && batch.contains("\"paramQuery_text\":\"" + query + "\"")
                        && batch.contains("\"appId\":\"solnoto.net.huawei\"")) return true;
            }
            return false;
        }));
    }
}
