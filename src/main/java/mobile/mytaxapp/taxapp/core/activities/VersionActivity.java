/*
 * Fills a table with build information: the app version, the client and shared directories, then
 * one row per VersionInfo file entry giving its filename and formatted version, all read through
 * VersionAuditor. Each row is inflated from a row layout and appended, so the table shows rows in
 * call order under their section headers. The scheme colour is applied to the header and footer
 * views.
 */
package mobile.mytaxapp.taxapp.core.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import mobile.mytaxapp.taxapp.core.R;
import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.assets.VersionAuditor;
import mobile.mytaxapp.taxapp.core.assets.VersionInfo;

public class VersionActivity extends BaseActivity {
	private View header;
	private View footer;
	private TableLayout table;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.versioninfo);
		initialise();
		// Must follow initialise, since the row helpers append to the table found there.
		populate();
	}

	private void initialise() {
		header = findViewById(R.id.version_header);
		footer = findViewById(R.id.version_footer);
		table = (TableLayout) findViewById(R.id.version_table);
	}

	private void populate() {
		VersionAuditor versionAuditor = new VersionAuditor(this);

		addHeaderRow(getString(R.string.version_buildinformation_text));
		addRow(getString(R.string.version_appversion_text), versionAuditor.getAppVersion());

		addHeaderRow(getString(R.string.version_directories_text));
		addRow(getString(R.string.version_clientdirectory_text), versionAuditor.getClientDirectory());
		addRow(getString(R.string.version_shareddirectory_text), versionAuditor.getSharedDirectory());

		addHeaderRow(getString(R.string.version_files_text));
		VersionInfo[] versionInfos = versionAuditor.getVersionInfo();
		// A null array leaves the files section with only its header row.
		if (versionInfos != null) {
			for (VersionInfo info : versionInfos) {
				// The version is substituted into the version_version format string.
				addRow(info.filename, getString(R.string.version_version, info.version));
			}
		}
	}

	@Override
	protected void applyScheme(Scheme scheme) {
		header.setBackgroundColor(scheme.backcolor);
		footer.setBackgroundColor(scheme.backcolor);
	}

	private void addHeaderRow(String text1) {
		// Each call inflates a fresh header row and appends it at the end of the table.
		TableRow row = (TableRow) LayoutInflater.from(this).inflate(R.layout.versioninfo_header, null);
		TextView text1View = (TextView) row.findViewById(R.id.version_text1);
		text1View.setText(text1);
		table.addView(row);
	}

	/**
	 * Inflates a two-column row for a label and a value and appends it at the end of the table.
	 */
	private void addRow(String text1, String text2) {
		TableRow row = (TableRow) LayoutInflater.from(this).inflate(R.layout.versioninfo_item, null);
		TextView text1View = (TextView) row.findViewById(R.id.version_text1);
		TextView text2View = (TextView) row.findViewById(R.id.version_text2);
		text1View.setText(text1);
		text2View.setText(text2);
		table.addView(row);
	}

}
