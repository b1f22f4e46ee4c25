/*
 * Runs one SOAP call on a worker thread and reports the outcome to a SoapResultHandler as
 * messages. When a network is available, it sends jsonParams as the "json" property of the
 * operation named by url. The call is a SOAP 1.1 envelope posted to ApiUrls.soapUrl plus
 * "/services/DataServiceCall", and the first property of the reply body is parsed with
 * ResponseParser. Success sends code 1 with the raw result string, any failure sends code 2 with a
 * text, and a missing network sends code 100.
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

public class CallWebAddTask implements Runnable {

	private Context context;
	/**
	 * SOAP operation name; it is also appended to ApiUrls.soapUrl to form the SOAP action.
	 */
	private String url;
	private String jsonParams;
	private SoapResultHandler handler;
	
	public CallWebAddTask(Context context, String url, String jsonParams, SoapResultHandler handler){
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
				// Makes ksoap2 use its .NET-compatible serialization for the request.
				envelope.dotNet = true;
				envelope.bodyOut = request;
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						ApiUrls.soapUrl + "/services/DataServiceCall");
				androidHttpTransport.debug = true;
				androidHttpTransport.call(ApiUrls.soapUrl
						+ url, envelope);
				// An empty response fails as an unanswered call does.
				if(envelope.getResponse() != null){
					String result = ((SoapObject) envelope
							.bodyIn).getProperty(0).toString();
					LogUtils.info("CallWebAddRunnable", " result..." + result);
					ResponseParser parser = new ResponseParser(result);
					if(parser.isSuccess()) {
						// The whole unparsed result string is the payload, so the success callback
						// parses it again itself.
						handler.sendMessage(handler.obtainMessage(1, result));  
					} else {
						handler.sendMessage(handler.obtainMessage(2, parser.getDesc()));  
					}
				} else {
					handler.sendMessage(handler.obtainMessage(2, "服务器未响应!"));
				}
			} catch (SoapFault e) {
				// In ksoap2, SoapFault is a subclass of IOException, so this clause has to come
				// before the IOException one to be reachable.
				handler.sendMessage(handler.obtainMessage(2, "接口调用错误!"));  
				e.printStackTrace();
			} catch (IOException e) {
				handler.sendMessage(handler.obtainMessage(2, "服务器未响应!"));  
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				handler.sendMessage(handler.obtainMessage(2, "服务器未响应!"));  
				e.printStackTrace();
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(2, "服务器未响应!"));  
				e.printStackTrace();
			}
		} else {
			handler.sendMessage(handler.obtainMessage(100, "请先连接网络！"));  
		}
	}
	
}
