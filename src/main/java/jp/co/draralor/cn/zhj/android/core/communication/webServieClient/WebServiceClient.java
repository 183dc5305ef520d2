/*
 * Adapts the callback base so any object can receive SOAP results by method name: callWebService
 * stores the target object and method names and starts a WebServiceCBRunnable, and the two
 * overridden callbacks look those methods up by reflection and invoke them. Unlike
 * callWebServiceApi, requests built here carry no SOAP header. The target and names are
 * per-instance fields, so a new call replaces them for any call still in flight.
 */
package jp.co.draralor.cn.zhj.android.core.communication.webServieClient;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * WebService调用用供异步调用
 *
 */
public class WebServiceClient extends WebServiceCallBack {

	
	Object callObj; 
    String callPreExemethod;
    String callPostExemethod; 
    Object lock = new Object();
    /**
     * Milliseconds handed to each WebServiceCBRunnable; 15000 unless the third constructor sets
     * it.
     */
    long timeOut = 15000;
     
    @SuppressWarnings("unused")
	private WebServiceClient(){ }
	
	public WebServiceClient(String url,String nameSpace) {
		 URL = url;
		 NAME_SPACE = nameSpace; 
	}
	public WebServiceClient(String url,String nameSpace,long timeOut) {
		 URL = url;
		 NAME_SPACE = nameSpace; 
		 this.timeOut = timeOut;
	}
	 
	/**
	 * 发送调用
	 * 
	 */ 
	synchronized public void callWebService(Object obj, String preMethod, String postMethod,String wsMetohName,ArrayList<PropertyInfo> propertyList,
			String soapAction ){
	  
		 Log.i("WebServiceClient","preMethod : "  + preMethod + "  postMethod:"  + postMethod );
		 synchronized (lock){ 
			 this.callObj = obj;
			 this.callPreExemethod = preMethod;
			 this.callPostExemethod = postMethod;
			 
			 SoapObject request = new SoapObject(NAME_SPACE, wsMetohName);
	
			 for (int i = 0; propertyList != null && i < propertyList.size(); i++) {
				request.addProperty(propertyList.get(i));
			 }
		 
			 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		 
			 envelope.setAddAdornments(false);
			 envelope.bodyOut = request;
			 envelope.dotNet = true;
			 envelope.setAddAdornments(false);
			 envelope.setOutputSoapObject(request);
			 
			 WebServiceCBRunnable task = new WebServiceCBRunnable(URL, this,
		 		 soapAction,envelope,timeOut); 
			 task.execute();
		 }
	}
	
	 @Override
	 synchronized public void onPreExecute() {
		 if(     callObj!=null 
				 && callPreExemethod!=null 
				 && callPreExemethod.length()>0){
		 	 try{
		  		Log.i("WebServiceClient","送信前处理调用：" + callPreExemethod );
		 		Class<?> targetClass = callObj.getClass();
		 		// getMethod finds only public methods, and the pre method must take no arguments;
		 		// a missing method or a throw inside it is printed and then ignored.
		 		Method exceuteMethod = targetClass.getMethod (this.callPreExemethod);
		 		exceuteMethod.invoke (callObj);
		 	 } catch(Exception ex) {
		 	 	ex.printStackTrace();
		 	}
		 }
	 }
	 
	 @Override
	 synchronized public void onPostExecute(SoapSerializationEnvelope envelope ,boolean sendResult , String errMsg) {
		 // A null target or an empty method name skips the callback without error.
		 if(      callObj!=null 
				 && callPostExemethod!=null 
				 && callPostExemethod.length()>0){
		 	try{
		  		Log.i("WebServiceClient","送信结果处理调用：" + callPostExemethod);
		  		
		 		Class<?> targetClass = callObj.getClass();
		 		// The target method must be public and declared with a boxed Boolean; one taking
		 		// primitive boolean is not found, and the failure is only printed.
		 		Method exceuteMethod = targetClass.getMethod (this.callPostExemethod,SoapSerializationEnvelope.class,Boolean.class,String.class);
		        exceuteMethod.invoke (callObj,envelope, sendResult, errMsg);
		 	 } catch(Exception ex) {
		 	 	ex.printStackTrace();
		 	 }
		  }
	 }
	 
}
