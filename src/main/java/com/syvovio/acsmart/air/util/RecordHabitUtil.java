/*
 * Writes text records into files and uploads each file in the application's record directory with
 * a multipart HTTP POST, deleting a file once the server answers 200. upLoadLogFile lists
 * AirApplication.writeProFilePath and starts one thread per entry, and each thread calls
 * upLoadRecordFile. The upload, delete and two-path write methods are synchronized static, so they
 * share the class lock and run one at a time. upLoadLogFile and the three-argument writeRecordFile
 * lock the AirApplication instance instead. That writeRecordFile rolls over to a new numbered file
 * once the current one reaches 1024 bytes.
 */
package com.syvovio.acsmart.air.util;

import android.text.TextUtils;

import com.syvovio.acsmart.air.application.AirApplication;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.IConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RecordHabitUtil implements IConstants {

    public static void upLoadLogFile() {
        // The same application-instance lock is taken by writeRecordFile(String, String, boolean),
        // so the directory is not listed while that method is choosing or creating a file; the
        // upload threads started here run after the lock is released.
        synchronized (AirApplication.getInstance()) {
            File file = new File(AirApplication.writeProFilePath);
            if (file.isDirectory()) {
                try {
                    String[] files = file.list();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            // Names are joined by plain concatenation, so writeProFilePath must
                            // already end with a separator; subdirectory entries are handed to the
                            // upload thread too.
                            final String filePath = AirApplication.writeProFilePath + files[i];
                            // Because upLoadRecordFile holds the class lock, these threads upload
                            // one file at a time, in whatever order they acquire it.
                            Thread upLoadThread = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(filePath)) {
                                        upLoadRecordFile(filePath);
                                    }
                                }
                            });
                            upLoadThread.start();
                        }
                       
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 上传文件
     * 
     * @param filePath
     *            要上传文件的路径
     */
    public synchronized static void upLoadRecordFile(final String filePath) {
        File logfile = new File(filePath);
        // The second FileBody argument is passed to httpmime as the part's MIME type.
        ContentBody contentBody = new FileBody(logfile, ".txt");
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        // Connect and read timeouts are each 30000 ms; since the class lock is held throughout, a
        // stalled server also delays every other synchronized method here for up to that long per
        // stage.
        httpclient.getParams().setParameter("http.connection.timeout", 30000);
        httpclient.getParams().setParameter("http.socket.timeout", 30000);
        HttpPost httppost = new HttpPost(LOG_UPLOAD_URL);
        /** 设置为浏览器兼容模式 */
        MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset
                .forName("UTF-8"));
        try {
            // upfile这是文件服务器根据这个属性来获取数据的
            mpEntity.addPart("upfile", contentBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            httppost.setEntity(mpEntity);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // Only a 200 deletes the file; any other status or an exception leaves it in
                // place, so the next upLoadLogFile pass sends it again, and the response body is
                // read after deletion just for logging.
                if (response.getStatusLine().getStatusCode() == 200) {
                    deleteRecordFile(filePath);
                    UtilLog.d("liujin", "delete file " + filePath  + " success!!");
                    String info = EntityUtils.toString(response.getEntity(), "UTF-8");
                    UtilLog.d("upload == " + info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A new client is built on every call, so its connection manager is shut down here
            // whether or not execute succeeded.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * 删除文件
     * 
     * @param strFilePath
     *            要删除的文件路径
     * @return 成功返回true,否则返回false
     */
    public synchronized static boolean deleteRecordFile(String strFilePath) {
        try {
            File file = new File(strFilePath);
            // Returns true whenever the file existed, even if delete() itself fails; a missing
            // file or a thrown exception gives false.
            if (file.exists()) {
                file.delete();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 写文件
     * 
     * @param strFilePath
     *            文件路径
     * @param strFileName
     *            文件名称
     * @return 成功返回0，否则返回1
     */
    public synchronized static int writeRecordFile(String strFilePath, String strFileName, String strContent) {

        FileWriter mFileWriter = null;
        try {
            // The path is again a plain concatenation, and true opens the file in append mode,
            // creating it if absent; the finally block closes the writer on both the 0 and 1
            // returns.
            mFileWriter = new FileWriter(strFilePath + strFileName, true);

            mFileWriter.write(strContent);
            mFileWriter.flush();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            UtilLog.e("huxiaodong", "IO error// e:" + e);
            return 1;
        } finally {
            if (mFileWriter != null) {
                try {
                    mFileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 群组控制开关信息写入文件，当前不做任何处理
     * 
     * @param strContent
     *            内容
     */
    public synchronized static void writeGroupSwitchFile(String strContent) {
    }
    
    /**
     * 记录温度设置信息（仅输出日志）
     * 
     * @param strContent
     *            内容
     */
    public synchronized static int writeRecordFile(String strContent) {
    	// Nothing reaches disk: the content is only logged together with the current
    	// ACDataEngine.mMode.
    	UtilLog.d("IPPlog", "mode = "+ACDataEngine.mMode+"  "+strContent);
    	return 0;
    }
    
    /**
     * Picks the file from the count n of entries in the directory, assuming it holds only this
     * user's files: n of 0 or 1 selects mUserName.txt, and a larger n selects mUserName(n-1).txt.
     * If strFilePath is not a directory nothing is written, yet 0 is still returned.
     */
    public static int writeRecordFile(String strFilePath, String strContent, boolean append) throws IOException {
        UtilLog.d("writeRecordFile start");
            synchronized (AirApplication.getInstance()) {
                FileWriter mFileWriter = null;
                try {
                    File file = new File(strFilePath);
                    String filePath = "";
                    UtilLog.d("liujin", "data collect strFilePath:" + strFilePath);
                    if (file.isDirectory()) {
                        String[] files = file.list();
                        UtilLog.d("liujin", "data collect files:" + files.length);
                        
                        if (files != null && files.length > 1) {
                            // Example: with mUserName.txt and mUserName1.txt present, n = 2 and
                            // records go to mUserName1.txt.
                            filePath = strFilePath + File.separator + ACDataEngine.mUserName + (files.length - 1) + ".txt";
                        }else if (files != null && (files.length == 1 || files.length == 0)) {
                            filePath = strFilePath + File.separator + ACDataEngine.mUserName + ".txt";
                        }
                        
                        file = new File(filePath);
                        if(!file.exists()){
                            file.createNewFile();
                        }
                        // 文件超过1KB时另建一个新文件
                        if (file.length() >= 1024L ){
                            filePath =  strFilePath + File.separator + ACDataEngine.mUserName + files.length + ".txt";
                            file  = new File(filePath);
                            file.createNewFile();
                            UtilLog.d("liujin", "create new file");
                        }
                        mFileWriter = new FileWriter(file,append);
                
                        // Each record is followed by "|" so the appended records can be split
                        // apart later.
                        mFileWriter.write(new StringBuilder(strContent).append("|").toString());
                        mFileWriter.flush();
                        mFileWriter.close();
                    }
                    
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure the writer is closed before the exception is rethrown; on success
                    // it was already closed.
                    if (mFileWriter != null) {
                        mFileWriter.close();
                    }
                    throw e;
                }
                return 0;
            }
    }
}
