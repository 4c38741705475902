/*
 * Runs blocking HTTP calls through one shared OkHttpClient and returns the response body as a
 * String, or "" on any failure. Each request method optionally checks the network through Checker
 * with the given Handler. It then builds a GET, an empty POST, a multipart form or a JSON body and
 * executes it on the calling thread, so callers must stay off Android's main thread. Failures are
 * not thrown to the caller; they reach it only as RetStatus message codes sent to the Handler. The
 * image upload methods compress each file first and delete those copies once the call ends.
 */
package com.zm.huoxiaoxiao.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetHelper
{
	/**
	 * Used for connect, read and write alike; OkHttp counts read and write timeouts per I/O
	 * operation, not for the whole call.
	 */
	private static final int TIME_OUT = 120000; //120S
	/**
	 * Built lazily by init and reused by every request in this class, so connections and threads
	 * are pooled across calls.
	 */
	private static OkHttpClient client = null;


	 /**
     * 初始化 OKHttpClient
     */
	public static void init() {
		// Only the first call builds the client. With retries off, a failed connection surfaces as
		// an IOException instead of the request being sent again.
		if (client == null) {
			client = new OkHttpClient.Builder()
					.retryOnConnectionFailure(false)
					.writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
					.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
					.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
					.build();
		}
	}



	 /**
     * 获取 OKHttpClient 实例
     */
    public static OkHttpClient getOKHttpClient() {
		// Calling init here means no caller has to call init before its first request.
		NetHelper.init();
        return client;
    }
    
	/**
	 * Delegates to the four-argument overload with "utf-8".
	 */
	public static String httpStringGet(Handler handler, Context contex,String strUrl)
	{
		return NetHelper.httpStringGet(handler,contex,strUrl, "utf-8");
	}
	
	/**
	 * Blocking fetch of an image through URL.getContent(); returns null and logs when the URL is
	 * malformed or reading fails.
	 */
	public static Drawable loadImage(String url) {
	    try {
	        URL m = new URL(url);
	        InputStream i = (InputStream) m.getContent();
	        Drawable d = Drawable.createFromStream(i, "test");
	        i.close();
	        return d;
	    } catch (MalformedURLException e) {
	        Log.e("exception", e.getMessage());
	    } catch (IOException e) {

	        Log.e("exception", e.getMessage());
	    }
	    return null;
	}

	
	public static String httpStringGet(Handler handler, Context contex,
			String strUrl, String enc)
	{
		String strResult = "";

		// With a null handler the network check is skipped and the request is attempted directly.
		if (handler != null && !Checker.checkNetWork(handler, contex))
		{
			return strResult;
		}

		try
		{
			 // "Connection: close" asks the server to drop the connection after the reply, so each
			 // call uses a fresh connection.
			 Request request = new Request.Builder()
                     .addHeader("Connection", "close")
                     .url(strUrl)
                     .build();
			 final Call call = getOKHttpClient().newCall(request);
			 final Response response = call.execute();
			 if (response.isSuccessful()) {
				 // string() reads the whole body into memory and closes the response.
				 strResult = response.body().string();
             }
			 else
			 {
				 // NOT_CODE200 tells the handler the request failed; the upload methods send
				 // PIC_TOO_LARGE, and only for HTTP 413.
				 response.close();
				 if (handler != null)
					 handler.sendEmptyMessage(RetStatus.NOT_CODE200);
			 }
	                 

		}
		catch (Exception e)
		{
			// Any Exception, including IllegalArgumentException from an unparsable URL, yields
			// NOT_CODE200 and ""; any other Throwable returns "" with no message.
			if (handler != null)
				handler.sendEmptyMessage(RetStatus.NOT_CODE200);
		}
		catch (Throwable t)
		{
		}
		return strResult;
	}

	/**
	 * True only when there is an active network and it reports itself connected; a null active
	 * network gives false.
	 */
	public static boolean checkNetWorkStatus(Context context) {
		boolean netstatus = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();

		if (info != null && info.isConnected()) {
			netstatus = true;
			Log.i("NetStatus", "The net was connected" );
		} else {
			netstatus = false;
			Log.i("NetStatus", "The net was bad!");
		}
		return netstatus;
	}

	/**
	 * Posts params as multipart form fields. A non-2xx reply returns "" with no handler message.
	 * params must be non-null and non-empty: a null list throws NullPointerException out of the
	 * method, and OkHttp refuses to build a multipart body with no parts.
	 */
	public static String httpStringPost(Handler handler,Context contex,String strUrl,
			List<Pair<String,String>> params)
	{
		String strResult = "";
		if (handler!=null && !Checker.checkNetWork(handler,contex))
		{
			return strResult;
		}
		
		// A null or empty URL returns "" before Request.Builder.url can throw on it.
		if (strUrl==null || strUrl.equals(""))
		{
			return strResult;
		}
		
		try
		{
			MultipartBody.Builder mulbuilder = new MultipartBody.Builder()
					.setType(MultipartBody.FORM);

			for (Pair<String, String> value : params) {
				mulbuilder.addFormDataPart(value.first, value.second);
			}
			
			Request request = new Request.Builder().url(strUrl)
                    .addHeader("Connection", "close")
                    .post(mulbuilder.build())
                    .build();



			final Call call = getOKHttpClient().newCall(request);
			final Response response = call.execute();
			if (response.isSuccessful()) {
				strResult = response.body().string();
			} else {
				response.close();
			}

			
			
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			// 链接错误，无返回信息
			e.printStackTrace();
		}

		return strResult;
	}
	
	
	/**
	 * Same form post as httpStringPost but with the session cookie; the handler hears only about
	 * HTTP 413.
	 */
	public static String httpStringPostAddHeader(Handler handler, Context contex,
			String strUrl, List<Pair<String, String>> params)
	{
		String strResult = "";
		
		if (handler != null && !Checker.checkNetWork(handler, contex))
		{
			return strResult;
		}

		if (strUrl == null || strUrl.equals(""))
		{
			return strResult;
		}

		try
		{
			MultipartBody.Builder mulbuilder = new MultipartBody.Builder()
					.setType(MultipartBody.FORM);

			for (Pair<String, String> value : params)
			{
				mulbuilder.addFormDataPart(value.first, value.second);
			}
			
			// The value from PreferenceHelper.getSession is sent as the SESSION cookie on this
			// request.
			String sessionId = PreferenceHelper.getSession(contex, "");
			Request request = new Request.Builder()
					.url(strUrl)
					.addHeader("Connection", "close").
					addHeader("Cookie", "SESSION=" + sessionId)
					.post(mulbuilder.build())
					.build();

			final Call call = getOKHttpClient().newCall(request);
			final Response response = call.execute();
			if (response.isSuccessful())
			{
				strResult = response.body().string();
			}
			else
			{
				// Closing first frees the connection; code() still works afterwards because the
				// status line is already parsed.
				response.close();
				// 413 request entity too large
				if (response.code() == 413)
				{
					if (handler != null)
						handler.sendEmptyMessage(RetStatus.PIC_TOO_LARGE);
				}
			}

		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			// 链接错误，无返回信息
			e.printStackTrace();
		}

		return strResult;
	}
	
	/**
	 * Serialises the map with Gson and posts it as a JSON body with the session cookie; a map
	 * holding "page" → 2 is sent as {"page":2}.
	 */
	public static String httpStringPostAddHeader(Handler handler,
			Context contex, String strUrl, HashMap<String, Object> hashMap)
	{
		String strResult = "";

		if (handler != null && !Checker.checkNetWork(handler, contex))
		{
			return strResult;
		}

		if (strUrl == null || strUrl.equals(""))
		{
			return strResult;
		}

		try
		{
			MultipartBody.Builder mulbuilder = new MultipartBody.Builder()
					.setType(MultipartBody.FORM);

			Gson gson = new Gson();
			String strJson = gson.toJson(hashMap);
			
			// The charset in the media type makes OkHttp encode strJson as UTF-8.
			MediaType mType=MediaType.parse("application/json; charset=utf-8");
			RequestBody body=RequestBody.create(mType, strJson);
			
			String sessionId = PreferenceHelper.getSession(contex, "");
			Request request = new Request.Builder()
					.url(strUrl)
					.addHeader("Connection", "close")
					.addHeader("Cookie", "SESSION=" + sessionId)
					.post(body)
					.build();

			final Call call = getOKHttpClient().newCall(request);
			final Response response = call.execute();
			if (response.isSuccessful())
			{
				strResult = response.body().string();
			}
			else
			{
				response.close();
				// 413 request entity too large
				if (response.code() == 413)
				{
					if (handler != null)
						handler.sendEmptyMessage(RetStatus.PIC_TOO_LARGE);
				}
			}

		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			// 链接错误，无返回信息
			e.printStackTrace();
		}

		return strResult;
	}



	/**
	 * Uploads files and form fields together. Each file goes under the key "files", or "file" when
	 * bOneFile is true, and the fields are added after the files.
	 */
	public static  String  httpStringPost(Handler handler, Context contex,
			String strUrl, List<Pair<String, String>> params,ArrayList<File> files,boolean bOneFile)
	{
		String strResult = "";

		if (handler != null && !Checker.checkNetWork(handler, contex))
		{
			return strResult;
		}
		
		if (params==null&&files==null)
		{
			return strResult;
		}

		if (strUrl == null || strUrl.equals(""))
		{
			return strResult;
		}
		
		// Only the case where both lists are empty is refused, so one file and no params still
		// gives a body with one part.
		if ((params==null||params.size()==0)&&(files==null||files.size()==0))
		{
			return strResult;
		}
		
		ArrayList<String> fileCompressList = new ArrayList<String>();
		try
		{
			MultipartBody.Builder mulbuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

			if (files!=null)
			{	
				String strKey = "files";
				if (bOneFile)
				{
					strKey = "file";
				}

				for (File file : files)
				{
					 // The compressed copy's path is used for the upload bytes.
					 String bmpCompress = BmpHelper.compressImageFromFile(file.getPath());
					 File fileCompress = new File(bmpCompress);
					 RequestBody fileBody =RequestBody.create(null, fileCompress);
					 // The part's filename is the original path, although its bytes come from the
					 // compressed copy.
					 mulbuilder.addFormDataPart(strKey, file.getPath(), fileBody);
					 // Recorded so the finally block can delete the copy.
					 fileCompressList.add(bmpCompress);
				}
			}

			// params
			if (params!=null)
			{
				for (Pair<String, String> value : params)
				{
					mulbuilder.addFormDataPart(value.first, value.second);
				}
			}

			Request request = new Request.Builder()
					.url(strUrl)
					.addHeader("Connection", "close")
                     .post(mulbuilder.build())
                     .build();

			final Call call = getOKHttpClient().newCall(request);
			final Response response = call.execute();
			if (response.isSuccessful())
			{
				strResult = response.body().string();
			}
			else
			{
				response.close();
				// 413 request entity too large
				if (response.code()==413)
				{
					if (handler != null)
						handler.sendEmptyMessage(RetStatus.PIC_TOO_LARGE);
				}
			}

		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			// 链接错误，无返回信息
			e.printStackTrace();
		}
		finally
		{
			// Deletion must follow execute, because a File request body is read only when the
			// request is written during execute. It also runs on failure, removing any copies made
			// before an exception.
			for (String path: fileCompressList)
			{
				FileUtil.deleteFile(path);
			}
		}

		return strResult;
	}
	
	
	/**
	 * Uploads compressed copies of all files under the single key fileKey with no other fields;
	 * empty or null files returns "" before anything is sent.
	 */
	public static  String  httpStringPost(Handler handler, Context contex,
			String strUrl,ArrayList<File> files,String fileKey)
	{
		String strResult = "";

		if (handler != null && !Checker.checkNetWork(handler, contex))
		{
			return strResult;
		}
		
		if (files==null)
		{
			return strResult;
		}

		if (strUrl == null || strUrl.equals(""))
		{
			return strResult;
		}
		
		if (files.size()==0)
		{
			return strResult;
		}
		
		ArrayList<String> fileCompressList = new ArrayList<String>();
		try
		{
			MultipartBody.Builder mulbuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

			if (files!=null)
			{	
				for (File file : files)
				{
					 String bmpCompress = BmpHelper.compressImageFromFile(file.getPath());
					 File fileCompress = new File(bmpCompress);
					 RequestBody fileBody =RequestBody.create(null, fileCompress);
					 mulbuilder.addFormDataPart(fileKey, file.getPath(), fileBody);
					 fileCompressList.add(bmpCompress);
				}
			}


			Request request = new Request.Builder()
					.url(strUrl)
					.addHeader("Connection", "close")
                     .post(mulbuilder.build())
                     .build();

			final Call call = getOKHttpClient().newCall(request);
			final Response response = call.execute();
			if (response.isSuccessful())
			{
				strResult = response.body().string();
			}
			else
			{
				response.close();
				// 413 request entity too large
				if (response.code()==413)
				{
					if (handler != null)
						handler.sendEmptyMessage(RetStatus.PIC_TOO_LARGE);
				}
			}

		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			// 链接错误，无返回信息
			e.printStackTrace();
		}
		finally
		{
			for (String path: fileCompressList)
			{
				FileUtil.deleteFile(path);
			}
		}

		return strResult;
	}

	
	/**
	 * Sends the files without compression, pairing file i with fileKey.get(i). fileKey therefore
	 * needs at least files.size() entries, or an IndexOutOfBoundsException leaves the method.
	 */
	public static String httpStringPost4Quanlian(Handler handler, Context contex,
			String strUrl, ArrayList<File> files, ArrayList<String> fileKey)
	{
		String strResult = "";

		if (handler != null && !Checker.checkNetWork(handler, contex))
		{
			return strResult;
		}

		if (files == null)
		{
			return strResult;
		}

		if (strUrl == null || strUrl.equals(""))
		{
			return strResult;
		}

		if (files.size() == 0)
		{
			return strResult;
		}

		try
		{
			MultipartBody.Builder mulbuilder = new MultipartBody.Builder()
					.setType(MultipartBody.FORM);

			if (files != null)
			{
				int i = 0;
				for (File file : files)
				{
					RequestBody fileBody = RequestBody.create(null, file);
					mulbuilder.addFormDataPart(fileKey.get(i++), file.getPath(),
							fileBody);
				}
			}

			Request request = new Request.Builder()
					.addHeader("Connection", "close")
					.url(strUrl)
					.post(mulbuilder.build())
					.build();

			final Call call = getOKHttpClient().newCall(request);
			final Response response = call.execute();
			if (response.isSuccessful())
			{
				strResult = response.body().string();
			}
			else
			{
				response.close();
				// 413 request entity too large
				if (response.code()==413)
				{
					if (handler != null)
						handler.sendEmptyMessage(RetStatus.PIC_TOO_LARGE);
				}
			}

		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			// 链接错误，无返回信息
			e.printStackTrace();
		}

		return strResult;
	}
	
	/**
	 * POSTs with an empty body. Non-2xx replies and any exception send NOT_CODE200, as
	 * httpStringGet does.
	 */
	public static String post(Handler handler, Context contex, String strUrl,
			String enc)
	{
		String strResult = "";

		if (handler != null && !Checker.checkNetWork(handler, contex))
		{
			return strResult;
		}
	
		// A multipart body needs at least one part, so the empty POST sends an empty body.
		RequestBody emptyBody = RequestBody.create(null, new byte[0]);
		try
		{
			 Request request = new Request.Builder()
					 .addHeader("Connection", "close")
	                .url(strUrl)
	                .post(emptyBody)
	                .build();
			 
			 final Call call = getOKHttpClient().newCall(request);
			 final Response response = call.execute();
			 if (response.isSuccessful()) {
				 strResult = response.body().string();
			 }
			 else
			{
				response.close();
				if (handler != null)
					handler.sendEmptyMessage(RetStatus.NOT_CODE200);
			}
	                 

		}
		catch (Exception e)
		{
			if (handler != null)
				handler.sendEmptyMessage(RetStatus.NOT_CODE200);
		}
		catch (Throwable t)
		{
		}
		return strResult;
	}

	/**
	 * Delegates to post with "utf-8".
	 */
	public static String httpPost(Handler handler, Context contex, String strUrl)
	{
		return NetHelper.post(handler, contex, strUrl, "utf-8");
	}
}
