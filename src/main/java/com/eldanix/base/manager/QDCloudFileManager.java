/*
 * Moves files to and from a cloud file server: resumable downloads written into a local file from
 * a saved byte offset, and uploads sent either as one multipart post or as a chain of chunk posts.
 * Static maps keyed by the file's md5 hold the live OkHttp call, the download listeners and the
 * bytes read so far; both the network callback threads and the public cancel methods read and
 * change them. init must run before any transfer, because it sets the server address, the
 * main-thread handler, the client and the two three-thread pools. Download events reach listeners
 * on the main thread through the handler, upload events go through QDFileCallBackManager, and
 * progress is saved through the two database helpers.
 */
package com.eldanix.base.manager;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDFileDownLoadCallBack;
import com.eldanix.base.dao.QDDownloadInfo;
import com.eldanix.base.dao.QDUploadInfo;
import com.eldanix.base.databases.QDDownloadInfoHelper;
import com.eldanix.base.databases.QDUploadInfoHelper;
import com.eldanix.base.http.model.QDCloudFileRequestBody;
import com.eldanix.base.manager.listener.QDFileCallBackManager;
import com.eldanix.base.model.gd.QDCloudFile;
import com.eldanix.base.util.QDFileAccess;
import com.eldanix.base.util.QDGson;
import com.eldanix.base.util.QDNetworkInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class QDCloudFileManager {

    /**
     * Values kept in uploadStatus; doUploadOperation sends the next chunk only while the value is
     * UPLOAD_STATUS_UPLOADING.
     */
    private static final int UPLOAD_STATUS_UPLOADING=0;
    private static final int UPLOAD_STATUS_PAUSE=1;
    private static final int UPLOAD_STATUS_ERROR=2;

    /**
     * Rebuilt on every init call, so calls created afterwards use the newest client.
     */
    private static OkHttpClient httpClient;
    //记录每个下载文件的下载请求，key为md5,value为okhttp call
    private static ConcurrentHashMap<String,Call> callMap=new ConcurrentHashMap<>();
    //记录每个下载文件的回调对象,key为md5,value为回调集合
    private static ConcurrentHashMap<String,List<QDFileDownLoadCallBack>> downLoadCallBackMap=new ConcurrentHashMap<>();
    //记录每个下载文件的读取进度
    private static ConcurrentHashMap<String,Long> readLengthMap=new ConcurrentHashMap<>();
    /**
     * Created once on the first init and reused by every later init.
     */
    private static ExecutorService downloadPool;
    private static ExecutorService uploadPool;
    private static Handler handler;

    /**
     * The {root_id} placeholder is replaced with the caller's rootId, and the result is appended
     * to fileServer.
     */
    private static String UPLOAD_URL="/api/pan/roots/{root_id}/files.html";
    private static String UPLOAD_CHUNK_URL="/api/pan/roots/{root_id}/chunk.html";

    private static String fileServer;
    //分片上传中查看是否已暂停或出错，需引用同一个上传信息对象
    private static ConcurrentHashMap<String,Integer> uploadStatus=new ConcurrentHashMap<>();

    /**
     * Must be called before any download or upload, since every transfer method uses fileServer,
     * handler, httpClient and the pools set here.
     */
    public static void init(){

        if(TextUtils.isEmpty(QDClient.getInstance().getLoginInfo().getWebFileServer())){
            //得到文件服务器的地址
            fileServer="http://"+QDClient.getInstance().getLoginInfo().getLoginServer()+":9001";
        }
        else {
            fileServer=QDClient.getInstance().getLoginInfo().getWebFileServer();
        }
        // Bound to the main looper so listener methods posted from OkHttp threads run on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
        // 初始化okhttp3
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new QDNetworkInterceptor())
                .build();
        //初始化线程池，每次登录沿用同一组
        if(downloadPool==null){
            // Only downloadPool is checked, but both pools are created together, so uploadPool is
            // also set after the first init.
            downloadPool= Executors.newFixedThreadPool(3);
            uploadPool=Executors.newFixedThreadPool(3);
        }
    }

    /**
     * Synchronized so two callers registering for the same md5 at once cannot each build a new
     * list, with one overwriting the other and losing a listener.
     */
    public static synchronized void addCallback(String md5, QDFileDownLoadCallBack callBack) {

        List<QDFileDownLoadCallBack> callBackList = downLoadCallBackMap.get(md5);

        // An empty list is treated like a missing one and replaced.
        if(callBackList==null||callBackList.size()==0){
            // A copy-on-write list lets the network thread iterate the listeners while other
            // callers add to it, without a ConcurrentModificationException.
            callBackList=new CopyOnWriteArrayList<>();
            callBackList.add(callBack);
            downLoadCallBackMap.put(md5,callBackList);
        }
        else {
            // The same listener is added only once, so it gets each event a single time.
            if (!callBackList.contains(callBack)) {
                callBackList.add(callBack);
                downLoadCallBackMap.put(md5,callBackList);
            }

        }
    }

    /**
     * True while any call is recorded for this md5, and chunk uploads use the same map. A queued
     * download reports false until its pool task runs and stores the call.
     */
    public static boolean isDownload(String md5){

        Call call = callMap.get(md5);

        if(call!=null){

            return true;
        }
        else {
            return false;
        }

    }

    /**
     * Does not cancel the chunk in flight; doUploadOperation sees the pause flag before sending
     * the next chunk and stops there. Listeners are told of the pause before they are removed.
     */
    public static void setUploadStatusPause(String md5){

        uploadStatus.put(md5,UPLOAD_STATUS_PAUSE);
        QDFileCallBackManager.getInstance().onPause(md5);
        QDUploadInfoHelper.updateState(md5);
        QDFileCallBackManager.getInstance().removeCallBack(md5);
    }

    /**
     * Returns the bytes read so far and saves them with state 0, so a later downloadFile can
     * resume from that offset; returns 0 and saves nothing when no progress is recorded.
     */
    public static long cancel(String md5){

        Call call = callMap.get(md5);
        if(call!=null){
            // A cancelled call reaches onFailure, or makes the read in writeResponseBodyToDisk
            // throw, with isCanceled true, so downloadFailed is not run a second time.
            call.cancel();
        }
        callMap.remove(md5);
        downLoadCallBackMap.remove(md5);
        Long readLength = readLengthMap.get(md5);
        //已下载完或已失败，不再下载中
        if(readLength==null){
            return 0;
        }
        QDDownloadInfoHelper.updateStateAndReadLength(md5,0,readLength);
        return readLength;
    }

    /**
     * Only stops and forgets the call; the caller sets uploadStatus and handles the listeners.
     */
    public static void cancelUpload(String md5){

        Call call = callMap.get(md5);

        if(call!=null){

            call.cancel();
            callMap.remove(md5);
        }
    }

    /**
     * Stops every recorded call, downloads and chunk uploads alike, then saves each download's
     * read length with state 0 so it can resume later.
     */
    public static void cancelAll(){

        if(!callMap.isEmpty()){
            for(String key:callMap.keySet()){
                Call call = callMap.get(key);
                call.cancel();
            }
            callMap.clear();
            downLoadCallBackMap.clear();
        }
        if(!readLengthMap.isEmpty()){
            for(String key:readLengthMap.keySet()){
                QDDownloadInfoHelper.updateStateAndReadLength(key,0,readLengthMap.get(key));
            }
            readLengthMap.clear();
        }
    }

    /** 处理断点逻辑，在调用时也应判断下载状态是否在下载中 **/
    public static void downloadFile(QDDownloadInfo downloadInfo){
        // A null callback keeps the listeners already registered for this md5.
        downloadFile(downloadInfo,null);
    }

    public static void downloadFile(final QDDownloadInfo info, QDFileDownLoadCallBack callBack){

        // A download already running for this md5 is cancelled and restarted from its last
        // recorded length: with 1,000 bytes written, readLength becomes 1000 and the request asks
        // for "bytes=1000-".
        final String md5=info.getMd5();
        if(callMap.get(md5)!=null){
            Call cal = callMap.get(md5);
            cal.cancel();
            callMap.remove(md5);
            info.setReadLength(readLengthMap.get(md5));
        }
        //尚未读到字节时也记下起点
        readLengthMap.put(md5,info.getReadLength());
        if(callBack!=null) {
            addCallback(md5, callBack);
        }
        // Runs on the download pool; the call is put into callMap only there, after which
        // isDownload reports true.
        downloadPool.execute(new Runnable() {
            @Override
            public void run() {
                // 创建请求对象
                Request request = new Request.Builder().url(info.getUrl()).header("RANGE", "bytes=" + info.getReadLength() + "-").build();

                Call call = httpClient.newCall(request);
                callMap.put(md5,call);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        // Cancelled calls are skipped because cancel already saved their progress.
                        if(!call.isCanceled()){
                            downloadFailed(md5,e.toString());
                        }
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {

                        // Captured before writing, because downloadEnded removes the map entry
                        // before the success events are posted.
                        final List<QDFileDownLoadCallBack> callBackList = downLoadCallBackMap.get(md5);
                        // 请求是否处理成功
                        if (response.isSuccessful()) {

                            Log.d("11111", "server contacted and has file" + Thread.currentThread().getId());

                            // Blocks this OkHttp callback thread until the whole body is read or
                            // an error occurs.
                            boolean writtenToDisk = writeResponseBodyToDisk(info,response.body());

                            if(writtenToDisk){
                                //下载完成
                                downloadEnded(md5);
                                QDDownloadInfoHelper.updateStateAndReadLength(md5, 2,info.getTotalLength());
                                if (callBackList!=null) {
                                    for(final QDFileDownLoadCallBack listener:callBackList){
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onDownLoadSuccess();
                                            }
                                        });
                                    }
                                }
                            }
                            else if(!call.isCanceled()){
                                downloadFailed(md5,"");
                            }
                            Log.d("11111", "file download was a success? " + writtenToDisk);
                        } else {
                            // A non-success reply clears the state without saving a read length,
                            // so the stored record keeps its earlier value; listeners receive the
                            // response's text.
                            response.close();
                            downloadEnded(md5);
                            if (callBackList!=null) {
                                for(final QDFileDownLoadCallBack listener:callBackList){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDownLoadFailed(response.toString());
                                        }
                                    });
                                }
                            }
                            Log.d("111111", "server contact failed");
                        }
                    }
                });
            }
        });

    }

    /** 下载结束（已写完或服务器报错）后不再算作下载中，再次下载时从头开始 **/
    private static void downloadEnded(String md5){
        // Once all three entries are gone, isDownload returns false and a new downloadFile starts
        // from the offset stored in info.
        callMap.remove(md5);
        readLengthMap.remove(md5);
        downLoadCallBackMap.remove(md5);
    }

    /** 下载中断（网络错误或写入失败，非取消）：记下已读长度以便续传，并告知回调 **/
    private static void downloadFailed(String md5, final String msg){
        // Both the listener list and the read length must be read before downloadEnded removes
        // them.
        final List<QDFileDownLoadCallBack> callBackList = downLoadCallBackMap.get(md5);
        QDDownloadInfoHelper.updateStateAndReadLength(md5, 0, readLengthMap.get(md5));
        downloadEnded(md5);
        if (callBackList!=null) {
            for(final QDFileDownLoadCallBack listener:callBackList){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownLoadFailed(msg);
                    }
                });
            }
        }
    }

    /**
     * Seeks to the saved offset, copies the body in 4096-byte blocks and records the new total
     * after each block, so a cancel or failure saves the exact point to resume from. Returns true
     * at end of stream and false on any IOException, including one caused by a cancel.
     */
    private static boolean writeResponseBodyToDisk(QDDownloadInfo info, ResponseBody body) {
        try {
            List<QDFileDownLoadCallBack> callBackList = downLoadCallBackMap.get(info.getMd5());
            File file=new File(info.getPath());

            // Mode "rw" creates the file if it does not exist and keeps bytes already written.
            final RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
            accessFile.seek(info.getReadLength());

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                body.contentLength();
                long fileSizeDownloaded = info.getReadLength();

                inputStream = body.byteStream();
                // 以追加方式打开，避免清空已下载的部分
                outputStream = new FileOutputStream(file, true);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }
                    accessFile.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    // Updated after every block; cancel, cancelAll and downloadFailed read this
                    // value.
                    readLengthMap.put(info.getMd5(),fileSizeDownloaded);
                    // Multiplies before dividing so integer division keeps precision: 50,000 of
                    // 200,000 bytes gives 25. One progress event is posted per block for each
                    // listener.
                    final int percent=(int)(fileSizeDownloaded*100/info.getTotalLength());
                    if (callBackList!=null) {
                        for(final QDFileDownLoadCallBack callBack:callBackList){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onDownLoading(percent);
                                }
                            });

                        }
                    }
                    Log.d("1111", "file download: " + fileSizeDownloaded + " of " + info.getTotalLength());
                }
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                // Runs whether the copy ended or failed.
                accessFile.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    //non-chunk
    public static void uploadFile(final String rootId, final String path, final QDUploadInfo info){

        uploadPool.execute(new Runnable() {
            @Override
            public void run() {

                String url=UPLOAD_URL.replace("{root_id}",rootId);

                File file = new File(path);
                RequestBody body = RequestBody.create(null, file);

                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                builder.addFormDataPart("file", file.getName(), body);
                builder.addFormDataPart("md5",info.getMd5());
                builder.addFormDataPart("size",String.valueOf(info.getSize()));
                if(!TextUtils.isEmpty(info.getPid())){
                    builder.addFormDataPart("folder_id",info.getPid());
                }

                // The wrapper gets 0 as its index argument here; the chunk path passes the
                // zero-based chunk number.
                QDCloudFileRequestBody offsetRequestBody = new QDCloudFileRequestBody(builder.build(), 0,info.getMd5());
                Request request = new Request.Builder().url(fileServer+url).post(offsetRequestBody).build();

                // This call is not stored in callMap, so cancel, cancelAll and isDownload do not
                // see it.
                Call call=httpClient.newCall(request);

                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        QDFileCallBackManager.getInstance().uploadFailed(info.getMd5(),e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        int code = response.code();

                        // Only HTTP 200 is parsed; the JSON "status" must equal 1, and "data" is
                        // then read as the stored QDCloudFile.
                        if(code==200){
                            String result = response.body().string();
                            JsonObject jsonObject = QDGson.getGson().fromJson(result, JsonObject.class);
                            int status = jsonObject.get("status").getAsInt();

                            if(status!=1){

                                QDFileCallBackManager.getInstance().uploadFailed(info.getMd5(),jsonObject.get("msg").getAsString());
                            }
                            else {
                                QDCloudFile file = QDGson.getGson().fromJson(jsonObject.get("data").getAsJsonObject().toString(), QDCloudFile.class);
                                QDFileCallBackManager.getInstance().uploadSuccess(info.getMd5(),file);

                                // Saves state 2 once the server confirms the file.
                                info.setState(2);
                                QDUploadInfoHelper.updateInfo(info);
                            }
                        }
                        else{
                            response.close();
                            QDFileCallBackManager.getInstance().uploadFailed(info.getMd5(),response.message());
                        }
                    }
                });
            }
        });
    }

    //chunk
    public static void uploadChunkFile(final String rootId, final QDUploadInfo info){

        uploadPool.execute(new Runnable() {
            @Override
            public void run() {

                final String md5=info.getMd5();
                if(callMap.get(md5)==null) {
                    uploadStatus.put(md5, UPLOAD_STATUS_UPLOADING);

                    String url=UPLOAD_CHUNK_URL.replace("{root_id}",rootId);

                    doUploadOperation(url, info);
                }


            }
        });
    }

    /**
     * Sends the chunk numbered info.getChunk(); each successful reply raises the number, saves it
     * and calls this method again from the OkHttp thread, so chunks go strictly one after another.
     */
    private static void doUploadOperation(final String url, final QDUploadInfo info){

        //如果已暂停或者失败
        if(uploadStatus.get(info.getMd5())!=UPLOAD_STATUS_UPLOADING){

            // Stops the chain when a pause or an error has changed the status.
            cancelUpload(info.getMd5());
            return;
        }

        final int chunk=info.getChunk();
        final String md5=info.getMd5();

        // Chunk numbers are 1-based but chunk files are 0-based: chunk 3 reads the file ending
        // "_2.chunk" in the Temp folder of external storage.
        String path= Environment.getExternalStorageDirectory().getAbsolutePath()+"/Temp/"+QDFileAccess.suffixName(info.getName())+"_"+(info.getChunk()-1)+".chunk";
        final File file=new File(path);
        RequestBody body = RequestBody.create(null, file);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        builder.addFormDataPart("file", file.getName(), body);
        builder.addFormDataPart("md5",info.getMd5());
        // The server gets the 1-based chunk number and, as chunk_sum, the total number of chunks.
        builder.addFormDataPart("chunk",String.valueOf(chunk));
        builder.addFormDataPart("chunk_sum",String.valueOf(info.getTotal()));
        builder.addFormDataPart("size",String.valueOf(info.getSize()));

        {
            QDCloudFileRequestBody offsetRequestBody = new QDCloudFileRequestBody(builder.build(), chunk-1,info.getMd5());
            Request request = new Request.Builder().url(fileServer+url).post(offsetRequestBody).build();

            Call call=httpClient.newCall(request);
            // Recorded so cancelUpload, cancelAll and the check in uploadChunkFile can find the
            // chunk in flight.
            callMap.put(md5,call);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    // Setting ERROR stops any later doUploadOperation for this md5 until
                    // uploadChunkFile sets UPLOADING again.
                    cancelUpload(md5);
                    uploadStatus.put(md5,UPLOAD_STATUS_ERROR);

                    QDFileCallBackManager.getInstance().uploadFailed(md5,e.getMessage());
                    QDFileCallBackManager.getInstance().removeCallBack(md5);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // Removed first, so uploadChunkFile can start the md5 again once the reply has
                    // been handled.
                    callMap.remove(md5);
                    //服务器报错时正文可能不是JSON，分片留待重传
                    if(!response.isSuccessful()){
                        response.close();
                        uploadStatus.put(md5,UPLOAD_STATUS_ERROR);
                        QDFileCallBackManager.getInstance().uploadFailed(md5,response.message());
                        QDFileCallBackManager.getInstance().removeCallBack(md5);
                        return;
                    }
                    // The chunk file is deleted once the server accepts the HTTP request, before
                    // its JSON is read.
                    file.delete();
                    String result = response.body().string();
                    JsonObject jsonObject = QDGson.getGson().fromJson(result, JsonObject.class);
                    int status = jsonObject.get("status").getAsInt();

                    if(status!=1){
                        uploadStatus.put(md5,UPLOAD_STATUS_ERROR);
                        QDFileCallBackManager.getInstance().uploadFailed(md5,jsonObject.get("msg").getAsString());
                        QDFileCallBackManager.getInstance().removeCallBack(md5);
                    }
                    else{
                        // The last chunk is the one equal to the total: with 5 chunks, the reply
                        // to chunk 5 ends the upload.
                        if(chunk==info.getTotal()){

                            // Removing the entry means a later doUploadOperation for this md5 sees
                            // no UPLOADING value.
                            uploadStatus.remove(md5);
                            //上传成功
                            info.setState(2);
                            QDUploadInfoHelper.updateInfo(info);
                            //上传成功
                            QDFileCallBackManager.getInstance().uploadSuccess(md5,true);
                            QDFileCallBackManager.getInstance().removeCallBack(md5);
                        }
                        else {
                            // The next chunk number is saved before it is sent, so a resumed
                            // upload starts from the first chunk not yet confirmed.
                            info.setChunk(chunk+1);
                            QDUploadInfoHelper.updateInfo(info);
                            //上传成功
                            QDFileCallBackManager.getInstance().uploadSuccess(md5,false);
                            doUploadOperation(url, info);
                        }
                    }
                }
            });

        }


    }

}
