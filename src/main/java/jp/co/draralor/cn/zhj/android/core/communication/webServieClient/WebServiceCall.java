/*
 * Sends one SOAP request and blocks until the reply, for callers that can wait on their own
 * thread: doSendMsgToWS builds the request from NAME_SPACE and the method name, wraps it in a
 * ksoap2 SOAP 1.1 envelope flagged for .NET, and calls the service through a new HttpTransportSE.
 */
package jp.co.draralor.cn.zhj.android.core.communication.webServieClient;

import android.util.Log;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * WebService调用用供同步调用
 *
 */
public class WebServiceCall {

	private String LOG_TAG= "WebServiceCall"; 
	/**
	 * Web服务地址
	 */
	protected  String URL ="";	
	/**
	 * Web服务NAMESPACE
	 */
	protected String NAME_SPACE ="";
	
	/**
	 * WebService连接用
	 */
	private int httpTimeOut = 10*1000 ;
	
	
	public WebServiceCall(String url,String nameSpace,int timeOut) {
		 URL = url;
		 NAME_SPACE = nameSpace;
		 this.httpTimeOut = timeOut;
	}

	 
	/**
	 * API 调用
	 * 
	 */ 
	public SoapSerializationEnvelope doSendMsgToWS(String wsMetohName,ArrayList<PropertyInfo> propertyList,String soapAction){
		SoapSerializationEnvelope envelope=null; 
		try {
			Log.i(LOG_TAG,"SOAP 送信开始");
			Log.i(LOG_TAG,"URL:" + URL);
			 
			SoapObject request = new SoapObject(NAME_SPACE, wsMetohName);

			// A null list adds no properties, so the method is sent with no arguments.
			for (int i = 0; propertyList != null && i < propertyList.size(); i++) {
				request.addProperty(propertyList.get(i));
			}
			envelope = new SoapSerializationEnvelope(110);
			envelope.setAddAdornments(false);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setAddAdornments(false);
			envelope.setOutputSoapObject(request);
			 
			// 连接用
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, httpTimeOut);
			 
			Log.i(LOG_TAG,"送信内容：" + envelope.bodyOut);
	        androidHttpTransport.call(soapAction, envelope);    	
		} catch (Exception ex) {
			 Log.e(LOG_TAG,"送信失败");
	         ex.printStackTrace();
	         // Any failure, in building or in sending, yields null, so a null return means no
	         // usable reply; otherwise the reply is in bodyIn.
	         envelope = null; 
	     }
		return  envelope ;
	}
	
}
