/*
 * Base for the calculator tests: before each test the packaged content is synced and CalcMenu is
 * started, and open walks its list to reach a calculator the way a tap would. The static helpers
 * type into, click and read views by id on any activity.
 */
package mobile.mytaxapp.taxapp.calculators;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;

import mobile.mytaxapp.TestApp;

/** Opens calculators from the calculators menu, as a person would, and reads their views. */
public abstract class CalcTestBase {
    protected CalcMenu menu;

    @Before
    public void openMenu() {
        TestApp.syncContent();
        menu = Robolectric.buildActivity(CalcMenu.class).setup().get();
    }

    /** Taps the calculator's row and starts the activity the menu asks for. */
    protected <T extends Activity> T open(Class<T> calculator) {
        ListView list = menu.findViewById(android.R.id.list);
        // Each row is tapped in turn and its started intent taken off the queue, so each check
        // sees that row's own intent; the first match is built with that intent.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.performItemClick(null, i, i);
            Intent intent = shadowOf(menu).getNextStartedActivity();
            if (intent.getComponent().getClassName().equals(calculator.getName()))
                return Robolectric.buildActivity(calculator, intent).setup().get();
        }
        throw new AssertionError(calculator + " not in the menu");
    }

    /**
     * Replaces the field's whole text in one step.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types as a keyboard does, at the cursor of the field. */
    protected static void typeAtCursor(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // Inserts rather than replaces, so any text already in the field stays on either side of
        // the cursor.
        field.getText().insert(field.getSelectionStart(), text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void assertText(Activity activity, int id, String expected) {
        assertEquals(expected, ((TextView) activity.findViewById(id)).getText().toString());
    }
}
