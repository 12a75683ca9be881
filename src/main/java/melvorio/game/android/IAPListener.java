/*
 * Sells in-app items through the mm.purchasesdk billing library and credits each completed
 * purchase to the "player" shared preferences. Unity_Init and Unity_Order only post messages, and
 * the handler runs Init and Order on the thread that created this object. Init has to run first,
 * because Order does nothing until onInitFinish sets mOrderable. When billing reports code 102,
 * onBillingFinish passes the paycode to ReCharge, whose last two digits choose which counter
 * grows.
 */
package melvorio.game.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	Purchase purchase;
	/**
	 * Order does nothing while this is false, so a tap before initialisation finishes is dropped,
	 * not queued.
	 */
	boolean mOrderable = false;
	/**
	 * The constructor casts the context, so anything other than a MarketActivity throws
	 * ClassCastException there.
	 */
	MarketActivity mContext;
	
    static final int MsgType_Instance = 1000;
    static final int MsgType_Init = 1001;
    static final int MsgType_Order = 1002;
    static final int MsgType_ClearCache = 1003;
	
	/**
	 * Each SDK step has its own catch, so a failing setAppInfo still lets init run; init registers
	 * this listener to receive onInitFinish.
	 */
	void Init(){    
        purchase = Purchase.getInstance();  
    	  try {  
    	            purchase.setAppInfo(APPID, APPKEY);  
    	        } catch (Exception e) {  
    	            e.printStackTrace();  
    	        }  
    	  
    	        try {  
    	            purchase.init(mContext, this);  
    	        } catch (Exception e) {  
    	            e.printStackTrace();  
    	        }   
    }  
	
	/**
	 * The pay code sent is APPID followed by the two-digit item code, so Code 3 sends APPID+"03".
	 */
	void Order(int Code){
		if(mOrderable){
			try {  
    	            purchase.order(mContext, APPID+GetCode(Code), this);  
    	        } catch (Exception e) {  
    	            e.printStackTrace();  
    	        }   
		}
	}
	
	public IAPListener(Context context){
		mContext = (MarketActivity)context;	
	}	
	
	@Override
	public void onBeforeApply() {
		
	}
	
	@Override
	public void onAfterApply() {
		
	}
	
	@Override
	public void onBeforeDownload() {
		
	}
	
	@Override
	public void onAfterDownload() {
		
	}
	
	public void Unity_Init(){
		Message msg = new Message(); 
 		msg.what = MsgType_Init; 
 		handler.sendMessage(msg); 
	}
	
	public void Unity_Order(int Code){
		Message msg = new Message(); 
 		msg.what = MsgType_Order; 
 		msg.arg1 = Code;
 		handler.sendMessage(msg); 
	}

        /**
         * With no Looper argument this binds to the creating thread's looper, which is the main
         * thread when built in onCreate.
         */
        @SuppressLint("HandlerLeak") Handler handler = new Handler(){ 

           @Override
           public void handleMessage(Message msg) { 
        	   switch (msg.what) { 
   				case MsgType_Init: 
   					Init(); 
   					break;
   				case MsgType_Order: 
   					Order(msg.arg1); 
   					break;
   				default:
   					break; 
   			} 

           super.handleMessage(msg); 
           } 
       }; 
       
       private String GetCode(int Code){
       		// Pads to two digits, so 7 becomes "07" and 10 stays "10"; ReCharge reads these same
       		// digits back.
       		if(Code<10){
       			return "0"+String.valueOf(Code);
       		}else{
       			return String.valueOf(Code);
       		}
       }
       
	   @Override
	   public void onBillingFinish(int code, HashMap arg1) {  
	        // Only code 102 credits anything; any other code just logs the reason text from the
	        // SDK.
	        if (code == 102) {  
                 String paycode = (String) arg1.get("Paycode");  
                 String tradeID = (String) arg1.get("TradeID");  
                 Log.i("Result", "paycode：" + paycode + "  tradeID:" + tradeID);
                 ReCharge(paycode);
	        } else {  
	            Log.i("Result", "errorcode:" + Purchase.getReason(code));  
	        }  
	}  
	   
	public void ReCharge(String Code){
		
		// Parses the final two characters, so a paycode ending in "09" gives ReChargeRefresh(50).
		// Values outside 1 to 10 credit nothing, and a non-numeric ending throws
		// NumberFormatException.
		int intCode = Integer.parseInt(Code.substring(Code.length()-2,Code.length()));
		switch(intCode){
		case 1:
			ReChargeCoin(10);
			break;
		case 2:
			ReChargeCoin(500);
			break;
		case 3:
			ReChargeCoin(2000);
			break;
		case 4:
			ReChargeCoin(20000);
			break;
		case 5:
			ReChargeTip(30);
			break;
		case 6:
			ReChargeTip(100);
			break;
		case 7:
			ReChargeTip(1000);
			break;
		case 8:
			ReChargeRefresh(10);
			break;
		case 9:
			ReChargeRefresh(50);
			break;
		case 10:
			ReChargeRefresh(500);
			break;
		}
	}
	
	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		
	}
	
	@Override
	public void onUnsubscribeFinish(int code) {
		
	}
	
	public void ReChargeCoin(int Coin){
    	// Reads the stored total (0 if absent) and writes the sum, so 40 plus 500 stores 540;
    	// commit writes synchronously.
    	SharedPreferences.Editor editor =  mContext.getSharedPreferences("player", Context.MODE_PRIVATE).edit();
        editor.putInt("Coins", mContext.getSharedPreferences("player", Context.MODE_PRIVATE).getInt("Coins", 0)+Coin);
        editor.commit();
	}

	public void ReChargeRefresh(int Refresh){
    	// Uses the same read, add and commit steps, on the "Refreshs" key.
    	SharedPreferences.Editor editor =  mContext.getSharedPreferences("player", Context.MODE_PRIVATE).edit();
        editor.putInt("Refreshs", mContext.getSharedPreferences("player", Context.MODE_PRIVATE).getInt("Refreshs", 0)+Refresh);
        editor.commit(); 
	}
	public void ReChargeTip(int Tip){
    	SharedPreferences.Editor editor =  mContext.getSharedPreferences("player", Context.MODE_PRIVATE).edit();
        editor.putInt("Tips", mContext.getSharedPreferences("player", Context.MODE_PRIVATE).getInt("Tips", 0)+Tip);
        editor.commit();
	}
	@Override
	public void onInitFinish(int code) {
		// Enables ordering whatever code init reports; the code is only logged.
		mOrderable = true;
		Log.i("Result", "onInitFinish："  + code);
	}
}
