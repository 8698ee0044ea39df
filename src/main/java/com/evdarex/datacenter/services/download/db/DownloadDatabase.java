package com.evdarex.datacenter.services.download.db;

import androidx.annotation.Keep;

@Keep
public class DownloadDatabase {
}
