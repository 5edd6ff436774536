/*
 * Robolectric tests of SignalCollector with a PlacementQueryStore. The callback must fire once,
 * posted to the main looper, with a JSON object that maps each placement id to its own non-empty
 * query. With no placements it must answer an empty string at once. With a null context every
 * query fails, and it must report one failure, "no context".
 */
package ads.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import signals.SignalCallback;

@RunWith(RobolectricTestRunner.class)
public class SignalCollectorTest {

    /**
     * Records every answer in call order, with failures prefixed, so each test can check both the
     * content and the count.
     */
    private final List<String> answers = new ArrayList<>();
    private final SignalCallback callback = new SignalCallback() {
        @Override
        public void onSignalsCollected(String signals) {
            answers.add(signals);
        }

        @Override
        public void onSignalsCollectionFailed(String error) {
            answers.add("failed: " + error);
        }
    };

    @Test
    public void answersOnceWithAQueryPerPlacement() throws Exception {
        new SignalCollector(new PlacementQueryStore()).collectSignals(RuntimeEnvironment.getApplication(),
                new String[]{"inter-1", "inter-2"}, new String[]{"reward-1"}, callback);
        // No answer before the main looper runs shows that the result is delivered by a posted
        // task, not synchronously.
        assertTrue(answers.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        JSONObject json = new JSONObject(answers.get(0));
        assertEquals(3, json.length());
        for (String id : new String[]{"inter-1", "inter-2", "reward-1"}) {
            assertFalse(json.getString(id).isEmpty());
        }
        // Different values for the two interstitials show that a query is built for each
        // placement, not shared across a format.
        assertFalse(json.getString("inter-1").equals(json.getString("inter-2")));
    }

    @Test
    public void noPlacementsAnswersEmptyAtOnce() {
        new SignalCollector(new PlacementQueryStore()).collectSignals(RuntimeEnvironment.getApplication(),
                new String[0], new String[0], callback);
        // Checked without idling the looper: with nothing to collect, the answer comes
        // synchronously.
        assertEquals(List.of(""), answers);
    }

    @Test
    public void everyQueryFailedReportsTheFailure() {
        new SignalCollector(new PlacementQueryStore()).collectSignals(null,
                new String[]{"inter-1"}, new String[]{"reward-1"}, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed: no context"), answers);
    }
}
