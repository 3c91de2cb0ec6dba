/*
 * Notice-style dialog that holds an order number. Its confirm button opens OrderActivity with that
 * number in the "orderNo" extra and then closes the dialog, and touching outside also closes it.
 */
package cn.valvalio.yeafinance.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.ui.OrderActivity;

public class OrderDialog extends Dialog implements View.OnClickListener{
        
        private Button confirmButton; 
        private String orderNo;
        
	public OrderDialog(Context context,String orderNo) {
		super(context,R.style.notice_dialog_style);
		this.orderNo = orderNo;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before findViews, since findViewById searches this content view
		// and would return null otherwise.
		setContentView(R.layout.dialog_order);
		
		findViews();
		
		setCancelOutside();
		
		setListeners();
	}
        
        private void setListeners(){
               confirmButton.setOnClickListener(this);
        }
        
        private void findViews(){
                confirmButton = (Button) findViewById(R.id.dialog_confirm_btn);
        }
        
        private void setCancelOutside(){
                setCanceledOnTouchOutside(true);
        }

	@Override
	public void onClick(View v) {
		// Only the confirm button is wired to this listener, so any other id falls through to the
		// empty default.
		switch (v.getId()) {
		case R.id.dialog_confirm_btn: // 确定
			Intent intent = new Intent(getContext(), OrderActivity.class);
			intent.putExtra("orderNo",orderNo);
			
			getContext().startActivity(intent);
			OrderDialog.this.dismiss();
			break;

		default:
			break;
		}
	}
	
}
