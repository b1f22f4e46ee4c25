package com.fs.xsgj.http;

import android.content.Context;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.LogUtils;
import com.fs.xsgj.util.ResponseParser;

/**
 * Same request as CallWebAddTask, but with list codes. Code 3 carries the result when the total is
 * above zero, 7 means a zero total, 4 a failure, 100 no network.
 */
public class CallWebResultTask implements Runnable {

	private Context context;
	private String url;
	private String jsonParams;
	private ResultHandler2 handler;
	
	public CallWebResultTask(Context context, String url, String jsonParams, ResultHandler2 handler){
		this.context = context;
		this.url = url;
		this.jsonParams = jsonParams;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		if (AppUtils.isNetworkAvailable(context)) {
			try {
				org.a.a.h request = new org.a.a.h(
						ApiUrls.soapUrl, url);
				request.b("json", jsonParams);
				org.a.a.j envelope = new org.a.a.j(
						110);
				envelope.p = true;
				envelope.b = request;
				org.a.b.a_2 androidHttpTransport = new org.a.b.a_2(
						ApiUrls.soapUrl + "/services/DataServiceCall");
				androidHttpTransport.d = true;
				androidHttpTransport.a(ApiUrls.soapUrl
						+ url, envelope);
				// An empty response fails as an unanswered call does.
				if(envelope.a() != null){
					String result = ((org.a.a.h) envelope
							.a).a_(0).toString();
					LogUtils.info("CallWebResultRunnable", " result..." + result);
					ResponseParser parser = new ResponseParser(result);
					if(parser.isSuccess()) {
						// an empty result only switches to the no-data view
						if(parser.getTotal() > 0){
							handler.sendMessage(handler.obtainMessage(3, result)); 
						} else {
							// Code 7 carries no object. The handler does not read msg.obj for it.
							handler.sendMessage(handler.obtainMessage(7)); 
						}
					} else {
						handler.sendMessage(handler.obtainMessage(4, parser.getDesc())); 
					}
				} else {
					handler.sendMessage(handler.obtainMessage(4, "服务器未响应!"));
				}
			} catch (org.a.c e) {
				// Unlike the other failures, this one prints no stack trace.
				handler.sendMessage(handler.obtainMessage(4, "接口调用错误!")); 
			} catch (IOException e) {
				handler.sendMessage(handler.obtainMessage(4, "服务器未响应!")); 
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				handler.sendMessage(handler.obtainMessage(4, "服务器未响应!")); 
				e.printStackTrace();
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(4, "服务器未响应!")); 
				e.printStackTrace();
			}

		} else {
			handler.sendMessage(handler.obtainMessage(100, "请先连接网络！")); 
		}
	}
	
}
