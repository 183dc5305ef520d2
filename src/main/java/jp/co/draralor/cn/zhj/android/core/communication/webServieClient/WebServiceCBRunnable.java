/*
 * Runs one SOAP call on its own thread and reports it to a WebServiceCallBack: run() starts a
 * Timer, calls onPreExecute, sends through HttpTransportSE, then hands the envelope, success flag
 * and error text to onPostExecute. The Timer task posts to a Handler, whose doTimeOut reports a
 * timeout instead. Both paths take lock and check the isTimeOut and isOver flags, so whichever
 * settles first keeps the other from calling back.
 */
package jp.co.draralor.cn.zhj.android.core.communication.webServieClient;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceCBRunnable implements Runnable {
	
	private String LOG_TAG= "WebServiceCBRunnable";
	
	/**
	 * 回调类 
	 */
	private WebServiceCallBack callBack = null;
	
	/**
	 * WebService连接用
	 */
	private HttpTransportSE androidHttpTransport = null;
	
	/**
	 * 连接超时设置：10秒
	 */
	private int httpTimeOut = 10;

	private  String url ="";
	private  boolean sendResult = true;
	private  String errMsg= "";
	
    /**
     * Message:通信超时
     */
	public static final String MSG_TIME_OUT = "通信超时";
	
    /**
     * 发送次数
     */
	private static final int RETRT_NUMBER = 1;
	
    /**
     * 重发等待时间(毫秒)
     */
	private static final int RETRY_WAIT_TIME = 500;
	
	String soapAction=null;
	SoapSerializationEnvelope envelope=null; 
	
    
    /**
     * 发送次数
     */
	private int reTryNo =0;
	
	private Object lock = new Object();	 
	 
	/**
	 * Milliseconds before the Timer reports a timeout, 15000 unless the second constructor sets
	 * it, and separate from the transport's own timeout.
	 */
	protected long timeOut = 15000;
	// Timer定义
	protected Timer timer = new Timer();
	private boolean isTimeOut = false;
	private boolean isOver =false;
	
	public WebServiceCBRunnable(String url, String username, String password, 
    		WebServiceCallBack callBack, String agrSoapAction,SoapSerializationEnvelope argEnvelope) {
		  androidHttpTransport = new HttpTransportSE(url, httpTimeOut * 1000);
		  this.url= url;
		  this.callBack = callBack;
		  soapAction = agrSoapAction;
		  envelope = argEnvelope;
    }
	
	public WebServiceCBRunnable(String url,  
    		WebServiceCallBack callBack, String agrSoapAction,SoapSerializationEnvelope argEnvelope,long timeOut) {
		  androidHttpTransport = new HttpTransportSE(url, httpTimeOut * 1000);
		  this.url= url;
		  this.callBack = callBack;
		  soapAction = agrSoapAction;
		  envelope = argEnvelope;
		  this.timeOut = timeOut;
	}
 
	 private void startTimeOut() {
		timer.schedule(task, timeOut);
	    Log.i(LOG_TAG,"启动主动timeout处理：" +timeOut/1000   + "秒");
	    isTimeOut = false;
     }
	/**
	 * Handler() binds to the looper of the thread that builds this object, so doTimeOut runs there
	 * rather than on the Timer thread.
	 */
	private Handler handler = new  Handler() {
		public void handleMessage(Message msg) { 
		 switch (msg.what) {
			 case 1:
			         Log.e(LOG_TAG,"通信超时");
			         doTimeOut();
			      break; 
		  }
		} 
	};
	
	 TimerTask task = new TimerTask(){
		public void run() {
			Log.e(LOG_TAG,"主动timeout");
			isTimeOut =true;
			handler.sendEmptyMessage(1);
		}
	};  
	 
	
	private void doTimeOut(){
	 	synchronized (lock) {  
	    	 // isOver is true once the result has gone to the callback, so a late timeout is
	    	 // dropped.
	    	 if(!isOver){
			     callBack.onPostExecute(envelope,false,MSG_TIME_OUT );
	    	 } 
	    	 return;
		}    
	 }
	private void doInBackground(){
		    reTryNo =0;
			sendResult = false;
			 // Stops once a send succeeds, the timer has fired, or RETRT_NUMBER tries are used;
			 // the 500 ms wait follows every try, a successful one included.
			 while(!sendResult && !isTimeOut && reTryNo <RETRT_NUMBER ){
				 //重发处理
				 Log.i(LOG_TAG,"第" + (reTryNo + 1) + "发送");
				 doSendMsgToWS();
				 
				 //重发等待
				 reTryNo++;
				 try {
					 Thread.sleep(RETRY_WAIT_TIME);
				 } catch (Exception e) {
					 e.printStackTrace();
				 }
		    }
     }
	
	/**
	 * API 调用
	 * 
	 */ 
	private void doSendMsgToWS(){
		try {
			Log.i(LOG_TAG,"SOAP 送信开始");
			Log.i(LOG_TAG,"URL:" + url);
			Log.i(LOG_TAG,"送信内容：" + envelope.bodyOut);
	        androidHttpTransport.call(soapAction, envelope);    	
	        // Set only when call returns without throwing; the reply is then in envelope.bodyIn.
	        sendResult = true;
		 } catch (Exception ex) {
			 Log.e(LOG_TAG,"送信失败");
	         ex.printStackTrace();
	         sendResult = false;
	         errMsg= ex.toString();
	     }
	}
	
	private void onPostExecute(){
		 Log.i(LOG_TAG,"SOAP送信结果处理");
		 synchronized (lock){
			try {
				// Cancelling keeps a pending timeout from firing after the result, and ends the
				// timer's thread.
				if(task !=null) task.cancel();
				timer.cancel();
				Log.i(LOG_TAG,"SOAP送信结果:"+sendResult);
				Log.i(LOG_TAG,"SOAP送信结果:"+envelope.bodyIn);
				// Once the timer has fired, doTimeOut owns the report and this result is dropped.
				if(!isTimeOut){
				   isOver =true;
				   callBack.onPostExecute(envelope,sendResult,errMsg );
				}else{
 			       Log.i(LOG_TAG,"已经timeout: 不做处理");
				}
			} catch(Exception ex) {
				ex.printStackTrace();
				Log.e(LOG_TAG,"返回处理异常");
			}
		}
   }
	
	@Override
	public void run() {
		 // onPostExecute cancels the timer and its task, so an instance serves a single run.
		 startTimeOut();
		 isOver =false;
		 synchronized (lock) {
			 callBack.onPreExecute(); 
		 }
		 doInBackground();  
		 onPostExecute();
	  }
	
	
	   /**
	    * Starts run() on a new plain thread and returns at once; results arrive only through the
	    * callback.
	    */
	   public void execute() {
		   Thread thread = new Thread(this);
		   thread.start();
	  }
}
