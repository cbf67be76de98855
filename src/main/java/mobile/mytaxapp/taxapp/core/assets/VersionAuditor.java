/*
 * Records the versions of locally held content files in the app's "settings" preferences and reads
 * them back. audit takes client and shared ContentData, turns each into a list of VersionInfo
 * entries, merges and sorts them by file name, and saves the whole list as one JSON array.
 * getVersionInfo later parses that array back. The remaining methods derive the app version text
 * and the client and shared directory paths from string resources.
 */
package mobile.mytaxapp.taxapp.core.assets;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobile.mytaxapp.taxapp.core.R;
import mobile.mytaxapp.taxapp.core.model.content.ContentData;
import mobile.mytaxapp.taxapp.core.model.content.FileType;

public class VersionAuditor {
    public static final String PREFERENCES_VERSION_INFO = "versionInfo";
    private Context context;

    /**
     * Formats the package's version name and code through a string resource; returns null if the
     * package lookup or formatting throws.
     */
    public String getAppVersion() {
        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = context.getString(R.string.version_build_text, pInfo.versionName, pInfo.versionCode);
        } catch (Exception e) {
        }

        return version;
    }

    /**
     * Only the path part of the configured directory is kept, with the scheme and host dropped.
     */
    public String getClientDirectory() {
        return Uri.parse(context.getString(R.string.clientdirectory)).getPath();
    }

    public String getSharedDirectory() {
        return Uri.parse(context.getString(R.string.shareddirectory)).getPath();
    }

    /**
     * Reads the same preferences file and key that save writes.
     */
    public VersionInfo[] getVersionInfo() {
        SharedPreferences settings;
        String versionInfoHolder;
        settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        versionInfoHolder = settings.getString(PREFERENCES_VERSION_INFO, null);

        Gson gson = new Gson();
        // Gson yields null rather than an empty array when nothing has been saved yet.
        return gson.fromJson(versionInfoHolder, VersionInfo[].class);
    }


    public VersionAuditor(Context context) {
        this.context = context;
    }

    /**
     * Any exception is printed and nothing is saved, so the previously stored list stays in place.
     */
    public void audit(ContentData localClient, ContentData localShared) {
        try {
            List<VersionInfo> versionInfos = new ArrayList<VersionInfo>();

            // scan and process all core client files.
            versionInfos.addAll(getVersionInfos(context.getResources().getString(R.string.versionfile), localClient));

            // scan and process all core shared files
            versionInfos.addAll(getVersionInfos(context.getResources().getString(R.string.sharedfile), localShared));

            // Sorting uses case-sensitive String order on file names, so the client and shared
            // entries end up interleaved in a single ordered list.
            Collections.sort(versionInfos, new Comparator<VersionInfo>() {
                @Override
                public int compare(VersionInfo v1, VersionInfo v2) {
                    return v1.filename.compareTo(v2.filename);
                }
            });

            // The new list replaces the stored one entirely; it is not merged with earlier
            // entries.
            save(versionInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one entry for the given version file name carrying the content's master version, then
     * one entry for each file of type DATA.
     */
    protected List<VersionInfo> getVersionInfos(String versionFile, ContentData contents) {
        List<VersionInfo> versionInfos = new ArrayList<VersionInfo>();

        int masterVersion = contents.getMasterVersion();
        // The master version entry is listed first, before the sort in audit reorders it by name.
        versionInfos.add(new VersionInfo(versionFile, masterVersion));

        for (mobile.mytaxapp.taxapp.core.model.content.FileData file : contents.getFiles()) {
            // Files of any other type get no entry.
            if (file.getType() == FileType.DATA) {
                versionInfos.add(new VersionInfo(file.getFilename(), file.getVersion()));
            }
        }

        return versionInfos;
    }

    protected void save(List<VersionInfo> versionInfos) {
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String arrayListToJson = gson.toJson(versionInfos);

        // commit writes synchronously, so a following getVersionInfo sees the new list.
        settings.edit().putString(PREFERENCES_VERSION_INFO, arrayListToJson).commit();
    }
}
