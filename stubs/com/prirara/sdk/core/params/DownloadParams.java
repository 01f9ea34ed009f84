/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * the members the reward video screen and the download receiver call, doing the work with plain Android and HTTP.
 */
package com.prirara.sdk.core.params;

import android.os.Parcel;
import android.os.Parcelable;

/** What to download: the app's file, package, title, icon, launch data, and the download's notification id. */
public class DownloadParams implements Parcelable {

    public String url;
    public String packageName;
    public String title;
    public String iconUrl;
    public String launchData;
    public int notificationId;

    public DownloadParams() {
    }

    protected DownloadParams(Parcel in) {
        url = in.readString();
        packageName = in.readString();
        title = in.readString();
        iconUrl = in.readString();
        launchData = in.readString();
        notificationId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(launchData);
        dest.writeInt(notificationId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadParams> CREATOR = new Creator<DownloadParams>() {
        @Override
        public DownloadParams createFromParcel(Parcel in) {
            return new DownloadParams(in);
        }

        @Override
        public DownloadParams[] newArray(int size) {
            return new DownloadParams[size];
        }
    };
}
