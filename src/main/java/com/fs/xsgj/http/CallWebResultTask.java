/*
 * Makes the same SOAP call as the add task, but reports in the list-view codes of
 * SoapResultHandler. If ResponseParser reports success, it sends code 3 with the raw result when
 * the total is above zero, and code 7 with no payload when the total is zero or less. It sends
 * code 4 with a text on any failure, and code 100 without a network.
 * ExecutorHolder.executeWithViews submits it with a handler that switches the list, loading,
 * notice and error views for each code.
 */
package com.fs.xsgj.http;

import android.content.Context;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.LogUtils;
import com.fs.xsgj.util.ResponseParser;

public class CallWebResultTask implements Runnable {

	private Context context;
	/**
	 * Operation name, also appended to ApiUrls.soapUrl as the SOAP action.
	 */
	private String url;
	private String jsonParams;
	private SoapResultHandler handler;
	
	public CallWebResultTask(Context context, String url, String jsonParams, SoapResultHandler handler){
		this.context = context;
		this.url = url;
		this.jsonParams = jsonParams;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		if (AppUtils.isNetworkAvailable(context)) {
			try {
				SoapObject request = new SoapObject(
						ApiUrls.soapUrl, url);
				request.addProperty("json", jsonParams);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.bodyOut = request;
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						ApiUrls.soapUrl + "/services/DataServiceCall");
				androidHttpTransport.debug = true;
				androidHttpTransport.call(ApiUrls.soapUrl
						+ url, envelope);
				// An empty response fails as an unanswered call does.
				if(envelope.getResponse() != null){
					// The answer is the first property of the incoming body cast to SoapObject; a
					// failing cast ends in the generic Exception branch as code 4.
					String result = ((SoapObject) envelope
							.bodyIn).getProperty(0).toString();
					LogUtils.info("CallWebResultRunnable", " result..." + result);
					ResponseParser parser = new ResponseParser(result);
					if(parser.isSuccess()) {
						// an empty result only switches to the no-data view
						if(parser.getTotal() > 0){
							handler.sendMessage(handler.obtainMessage(3, result)); 
						} else {
							handler.sendMessage(handler.obtainMessage(7)); 
						}
					} else {
						handler.sendMessage(handler.obtainMessage(4, parser.getDesc())); 
					}
				} else {
					handler.sendMessage(handler.obtainMessage(4, "服务器未响应!"));
				}
			} catch (SoapFault e) {
				// SoapFault extends IOException in ksoap2, so it must be caught before the
				// IOException clause.
				handler.sendMessage(handler.obtainMessage(4, "接口调用错误!")); 
			} catch (IOException e) {
				handler.sendMessage(handler.obtainMessage(4, "服务器未响应!")); 
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				handler.sendMessage(handler.obtainMessage(4, "服务器未响应!")); 
				e.printStackTrace();
			} catch (Exception e) {
				// Catches runtime failures too, so each error inside the try still ends in a code
				// 4 message to the handler.
				handler.sendMessage(handler.obtainMessage(4, "服务器未响应!")); 
				e.printStackTrace();
			}

		} else {
			handler.sendMessage(handler.obtainMessage(100, "请先连接网络！")); 
		}
	}
	
}
