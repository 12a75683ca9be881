/*
 * Shows a scrollable shop of ten items and starts purchases through IAPListener. onCreate builds
 * the row data, binds it with mySimpleAdapter, then creates the listener and asks it to initialise
 * billing. Each row's buy button stores its position as a tag, and a tap orders item position+1.
 * IAPListener pads that number into the same two-digit code the row holds.
 */
package melvorio.game.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvorio.game.R;

public class MarketActivity extends Activity implements View.OnClickListener{

    private IAPListener payMM;
	private Context mContext;
	
	private ImageButton btnExit;

	private ListView lv;
	/**
	 * The four arrays are parallel and read up to arrItemIcon.length, so each needs ten entries in
	 * matching order. The order also fixes what is bought, since row i orders item i+1.
	 */
	private ArrayList<HashMap<String, Object>> getListItem(){
	    
		ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>(); 
		int[] arrItemIcon = {R.drawable.coin, R.drawable.coin, R.drawable.coin, R.drawable.coin, 
							 R.drawable.gameing_10,R.drawable.gameing_10,R.drawable.gameing_10,
							 R.drawable.gameing_08,R.drawable.gameing_08,R.drawable.gameing_08};
	    
		String[] arrItemName = {"金币X10", "金币X500", "金币X2000", "金币X20000",
				                "提示X30", "提示X100", "提示X1000",
				                "重排X10", "重排X50", "重排X500"};
	    
	    double[] arrItemPrice ={0.1, 4, 8, 20, 
	    						1, 5, 15,
	    						2, 6, 10 };

	    
	    // These match GetCode's padding of position+1, so row 4 corresponds to "05".
	    String[] arrItemCode ={"01", "02", "03", "04", 
								"05", "06", "07", 
								"08", "09", "10" };

	    
		for(int i=0;i<arrItemIcon.length;i++)
		{
		  HashMap<String, Object> ListMap = new HashMap<String, Object>(); //将一行内容添加到ListMap
		  ListMap.put("ItemIcon", arrItemIcon[i]);               //第一个元素是行图片
		  ListMap.put("ItemName", arrItemName[i]);             //第二个元素是行文字
		  ListMap.put("ItemPrice", arrItemPrice[i]);
		  ListMap.put("ItemCode", arrItemCode[i]);
		  dataList.add(ListMap);                                 //将ListMap添加到dataList
		}
		return dataList;

	}
	
	private class mySimpleAdapter extends SimpleAdapter{

		public mySimpleAdapter(List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to) {
			super(MarketActivity.this.getBaseContext(), data, resource, from, to);
			}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
		    // The row view may be recycled from another position, so the tag and listener are set
		    // again on every call.
		    final View childView=super.getView(position, convertView, parent);

	        ImageButton butBuy = childView.findViewById(R.id.item_buy);
	        butBuy.setTag(""+position);
	        butBuy.setOnClickListener(new View.OnClickListener()
	        {
            @Override
            public void onClick(View v)
            {
                // Row 0 orders code 1, which ReCharge turns into ten coins.
                int index = Integer.parseInt(v.getTag().toString());
                payMM.Unity_Order(index+1);
            }
	        });
	        
	        return childView;

		}
		}
	

	public void goBack(View view) {
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market); //指定这个activity中显示的布局


		btnExit = findViewById(R.id.but_exit);
		btnExit.setOnClickListener(this);		
	       
        Animation Scale = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
        //为按钮加载动画   
        btnExit.startAnimation(Scale); 
    	lv = findViewById(R.id.list_market);
	    

	    // The from keys map by index onto the to view ids, so icon, name and price each fill their
	    // own view.
	    mySimpleAdapter adapter = new mySimpleAdapter(getListItem(), //需要绑定的数据
	    		R.layout.market_item,//每一行的布局                          
	    		//动态数组中的数据源的键对应到定义布局的view中  
	    		new String[] {"ItemIcon","ItemName","ItemPrice"},      
	    		new int[] {R.id.item_icon,R.id.item_name,R.id.item_price}       
	    		);
	    
	    //为ListView绑定适配器                     
	    lv.setAdapter(adapter);
	    
		mContext = this;
        // payMM is assigned before any row can be tapped; Unity_Init only posts a message, so
        // initialisation runs after onCreate returns.
        payMM = new IAPListener(mContext);
        payMM.Unity_Init();
	}

	
	@Override
	public void onClick(View v) {
		Animation ScaleOut = AnimationUtils.loadAnimation(this, R.anim.scale_anim_out);
		switch (v.getId()) {			
			
			
			case R.id.but_exit: //退出该界面 
				btnExit.startAnimation(ScaleOut);
				// finish runs right after the animation starts and does not wait for it to end.
				finish();
				break;
			default:
				break;
		}
	}
}
