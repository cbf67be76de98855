/*
 * Opens the about screen from the main menu's options and reads its version table row by row. Each
 * row's two text cells are paired as "label=value", so the expected app version, content
 * directories and per-file content versions can be found with contains. Rows without a second cell
 * contribute only their label. The exit item on the same screen finishes it.
 */
package mobile.mytaxapp.taxapp.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobile.mytaxapp.TestApp;
import mobile.mytaxapp.eqplus.client.MainMenu;
import mobile.mytaxapp.taxapp.core.R;

@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest {

    @Test
    public void aboutListsAppVersionDirectoriesAndFileVersionsAndExitCloses() {
        TestApp.syncContent();
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // The menu ids here come from the core package's R, which this file imports instead of the
        // client one.
        shadowOf(menu).clickMenuItem(R.id.menu_about);
        Intent about = shadowOf(menu).getNextStartedActivity();
        assertEquals(VersionActivity.class.getName(), about.getComponent().getClassName());

        VersionActivity screen = Robolectric.buildActivity(VersionActivity.class, about).setup().get();
        TableLayout table = screen.findViewById(R.id.version_table);
        List<String> rows = new ArrayList<String>();
        // All rows are collected first so a failed assertion prints the whole table.
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            TextView second = row.findViewById(R.id.version_text2);
            rows.add(((TextView) row.findViewById(R.id.version_text1)).getText() + (second == null ? "" : "=" + second.getText()));
        }
        assertTrue(rows.toString(), rows.contains("App version=1.0 (build 1)"));
        assertTrue(rows.toString(), rows.contains("Client directory=/client/"));
        assertTrue(rows.toString(), rows.contains("Shared directory=/shared/"));
        assertTrue(rows.toString(), rows.contains("version.xml=Version 1"));
        assertTrue(rows.toString(), rows.contains("calculators.xml=Version 1"));

        shadowOf(screen).clickMenuItem(R.id.menu_exit);
        assertTrue(screen.isFinishing());
    }
}
