/*
 * Runnable that fetches service.downloadUrl with HTTP GET into service.apkPath, creating
 * service.saveDir first if it is missing. It reports through service.handler: what 1 messages
 * carry percent progress, what 0 signals completion, and what 2 signals a malformed URL or an I/O
 * failure. Along the way it writes progress, lastProgress and finished on the shared
 * DownloadService, which DownloadBinder and DownloadHandler read.
 */
package com.fs.xsgj.update;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask implements Runnable {

    final DownloadService service;

    DownloadTask(DownloadService service){
        this.service = service;
    }

    @Override
    public void run() {
        try {
            // new一个URL对象
            URL url = new URL(service.downloadUrl);
            // 打开一个连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // Both timeouts are in milliseconds: 300 s to connect and 60 s per read.
            conn.setConnectTimeout(300 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.setAllowUserInteraction(true);
            conn.connect();

            // 得到文件大小
            int dataLength = conn.getContentLength();
            // 读取文件的流
            InputStream is = conn.getInputStream();

            // 创建下载目录
            File fileDir = new File(service.saveDir);
            if(!fileDir.exists()){
                // 创建文件夹
                fileDir.mkdirs();
            }

            String path = service.apkPath;
            File file = new File(path);
            // 创建文件
            FileOutputStream fos = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int length = 0;
            int totallength = 0;// 下载总量

            do {
                length = is.read(buffer);
                // The running total feeds the percentage, which is computed in float so integer
                // division does not truncate it to 0; for example, 51200 of 102400 bytes gives 0.5
                // * 100 = 50.
                totallength += length;
                // 当前进度
                service.progress = (int) ((totallength / (float) dataLength) * 100);

                Message msg = service.handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = service.progress;
                // A message is sent only when the percent has risen by at least one since the last
                // value sent, so not every 1 KB read posts a message; 50 after 50 is skipped,
                // while 51 after 50 is sent.
                if (service.progress >= service.lastProgress + 1) {
                    service.handler.sendMessage(msg);// 更新进度条
                    service.lastProgress = service.progress;
                }

                // read returns -1 at end of stream, so this check comes before the write. It posts
                // the completion message and sets finished, which the while condition also tests.
                if (length <= 0) {
                    //已读取完毕
                    service.handler.sendEmptyMessage(0);// 下载完成
                    service.finished = true;// 设置标志位
                    break;
                }

                fos.write(buffer, 0, length);
            } while (!service.finished);
            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            service.handler.sendEmptyMessage(2);// 下载失败
        } catch (IOException e) {
            e.printStackTrace();
            service.handler.sendEmptyMessage(2);// 下载失败
        }
    }
}
