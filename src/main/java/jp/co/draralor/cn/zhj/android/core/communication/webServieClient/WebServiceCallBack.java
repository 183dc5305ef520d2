/*
 * Base for asynchronous callers: callWebServiceApi builds a SOAP 1.1 envelope with an
 * authentication header and hands it to a WebServiceCBRunnable, which later calls onPreExecute and
 * onPostExecute on this object. Subclasses fill URL, NAME_SPACE, userID and passWord, and
 * implement the two callbacks.
 */
package jp.co.draralor.cn.zhj.android.core.communication.webServieClient;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public abstract class WebServiceCallBack {
	
	/**
	 * Web服务地址
	 */
	protected  String URL ="";	
	
	/**
	 * Web服务NAMESPACE
	 */
	protected String NAME_SPACE ="";
	
	/**
	 * API识别用
	 */
	protected String userID="";
	
	/**
	 * API识别用密码
	 */
	protected String passWord="";

	/**
	 * API 调用
	 * 
	 */ 
	 
	public void callWebServiceApi(String metohName,ArrayList<PropertyInfo> propertyList,
			String soapAction,long timeOut){
		
		SoapObject request = new SoapObject(NAME_SPACE, metohName);

		// A null list sends the method with no arguments.
		for (int i = 0; propertyList != null && i < propertyList.size(); i++) {
			request.addProperty(propertyList.get(i));
		}
	 
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		
		envelope.headerOut = getSoapHeader();
	 
		envelope.setAddAdornments(false);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setAddAdornments(false);
		envelope.setOutputSoapObject(request);
		WebServiceCBRunnable task = new WebServiceCBRunnable(URL, this,
	 		 soapAction,envelope,timeOut); 
		  // Returns at once; the result comes only through onPostExecute, on the runnable's thread
		  // or on its Handler's.
		  task.execute();
		
	}
	  
	 
	//虚应用带SOAPHEADER 送信用
	protected Element[] getSoapHeader() {
    	// Builds one SoapHeader element in NAME_SPACE holding userId and passWord text children,
    	// taken from the fields at call time.
    	Element[] header =new Element[1];
    	header[0] = new Element().createElement(NAME_SPACE, "SoapHeader");
         Element username =new Element().createElement(NAME_SPACE, "userId");
         username.addChild(Node.TEXT,this.userID);
         header[0].addChild(Element.ELEMENT,username);
         Element pass =new Element().createElement(NAME_SPACE, "passWord");
         pass.addChild(Node.TEXT, this.passWord); 
         header[0].addChild(Element.ELEMENT,pass);
         return header;
    }
	
	/**
	 * 返回处理
	 */
	 public abstract void onPostExecute( SoapSerializationEnvelope envelope ,boolean sendResult , String errMsg );
	 /**
	  * Called from the runnable's worker thread under its lock, before the request is sent.
	  */
	 public abstract void onPreExecute();

}
