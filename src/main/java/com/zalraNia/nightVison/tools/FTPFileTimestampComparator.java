/*
 * Orders FTPFile entries by timestamp, newest first, so sorting a listing puts the latest file at
 * index 0.
 */
package com.zalraNia.nightVison.tools;

import java.util.Comparator;

import org.apache.commons.net.ftp.FTPFile;

public class FTPFileTimestampComparator implements Comparator<FTPFile>  {
    @Override
    public int compare(FTPFile file1, FTPFile file2) {
        long timestamp1 = file1.getTimestamp().getTimeInMillis(); // 获取第一个文件的时间戳
        long timestamp2 = file2.getTimestamp().getTimeInMillis(); // 获取第二个文件的时间戳
        return Long.compare(timestamp2, timestamp1); // 降序排序
    }
}
