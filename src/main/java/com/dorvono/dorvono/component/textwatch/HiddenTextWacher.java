/*
 * Masks one character of an EditText with an asterisk while remembering the real digit, so the
 * field shows a hidden position and getPreStr still returns the plain text. The constructor
 * registers the watcher on the field, and setHideIndex picks the masked position. On each edit,
 * onTextChanged rebuilds preStr by putting the remembered digit back in place of the asterisk and
 * rereads the digit at the hidden position. afterTextChanged then writes preStr back into the
 * field with that position masked.
 */
package com.dorvono.dorvono.component.textwatch;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dorvono.dorvono.utils.AbLazyLogger;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;

public class HiddenTextWacher implements TextWatcher{
	/**
	 * Position to mask. It stays -1 until setHideIndex is called, and while it is -1 the digit is
	 * never read.
	 */
	private int hideIndex;
	/**
	 * The real digit behind the asterisk, or -1 while none is known.
	 */
	private int hideNumber;
	/**
	 * The text with the digit restored; afterTextChanged rebuilds the field from it.
	 */
	private String preStr;
	private EditText bindEdit;
	public HiddenTextWacher(EditText editText){
		hideIndex=-1;
		hideNumber=-1;
		preStr="";
		bindEdit=editText;
		bindEdit.addTextChangedListener(this);
	}
	public void setHideIndex(int start){
		hideIndex=start;
	}
	public String getPreStr() {
		return preStr;
	}

	public void setPreStr(String preStr) {
		this.preStr = preStr;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		AbLazyLogger.d("TextChanged1---start:%d,count:%d,after:%d,s:%s",start,count,after,s);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		AbLazyLogger.d("TextChanged2---start:%d,count:,%d,before:,%d,s:%s",start,count,before,s);
		
		if(hideIndex>=0 && hideIndex<s.length()){
			if(start<hideIndex && count==0 && s.length()>hideIndex){//中间删除
				
				if(hideNumber>-1){
					preStr=String.valueOf(s).replace("*", String.valueOf(hideNumber));
				}else{
					preStr=String.valueOf(s);
				}
				reSetHideNum(s);
				
			}else if(start<hideIndex && count>0){//中间插入
				
				if(hideNumber>-1){
					preStr=String.valueOf(s).replace("*", String.valueOf(hideNumber));
				}else{
					preStr=String.valueOf(s);
				}
				if(s.length()>hideIndex){
					reSetHideNum(s);
				}else{
					hideNumber=-1;
				}
			}else if(start>=hideIndex && count==0){//末尾删除
				
				if(hideNumber>-1){
					preStr=String.valueOf(s).replace("*", String.valueOf(hideNumber));
				}else{
					preStr=String.valueOf(s);
				}
				reSetHideNum(s);
			}else if(start>=hideIndex && count>0){//末尾添加
				if(hideNumber>-1){
					preStr=String.valueOf(s).replace("*", String.valueOf(hideNumber));
				}else{
					preStr=String.valueOf(s);
				}
				reSetHideNum(s);
			}else if(start==0 && count==0 && before>0){//全部清空
				if(hideNumber>-1){
					preStr=String.valueOf(s).replace("*", String.valueOf(hideNumber));
				}else{
					preStr=String.valueOf(s);
				}
				hideNumber=-1;
			}
			AbLazyLogger.d("TextChanged2---hideNumber:%d",hideNumber);
			AbLazyLogger.d("TextChanged2---preStr:%s",preStr);
		}else{//没有隐藏位数
			// Outside the hidden range, the digit is put back if it is known. With no known digit,
			// preStr is only updated when the text holds no asterisk, and hideNumber is cleared
			// once no asterisk remains.
			if(hideNumber>-1){
				preStr=String.valueOf(s).replace("*", String.valueOf(hideNumber));
			}else if(String.valueOf(s).indexOf("*")<=-1){
				preStr=String.valueOf(s);
			}
			if(String.valueOf(s).indexOf("*")<=-1){
				hideNumber=-1;
			}
			AbLazyLogger.d("TextChanged2---hideNumber:%d",hideNumber);
			AbLazyLogger.d("TextChanged2---preStr:%s",preStr);
		}
		
		
	}
	/**
	 * hideNumber changes only when the character at hideIndex passes AbStringUtils.isNumber. If
	 * that character is already the asterisk, the old digit is kept: with text 12*4 and hideIndex
	 * 2, a remembered 3 stays.
	 */
	private void reSetHideNum(CharSequence s){
		if(AbStringUtils.isNumber(String.valueOf(s.charAt(hideIndex)))){
			hideNumber=AbStringUtils.toInt(String.valueOf(s.charAt(hideIndex)), -1);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		AbLazyLogger.d("TextChanged3---s:%s",s);
	    
		if(hideNumber>-1){
			if(AbPreconditions.checkElementIndexReturnBoolean(hideIndex, s.toString().length())){
				if(AbPreconditions.checkNotNullRetureBoolean(bindEdit)){
					String newText=String.valueOf(preStr);				
					// Example: preStr 1234, hideIndex 2 and current length 4 give 12*4. The tail
					// is cut at the current text length.
					newText=newText.substring(0, hideIndex)+"*"+newText.substring(hideIndex+1, s.toString().length());
					// The listener is detached around setText so the rewrite does not re-enter
					// this watcher. The cursor is then clamped to the new length.
					bindEdit.removeTextChangedListener(this);
					int selection=bindEdit.getSelectionStart();
					bindEdit.setText(newText);
					bindEdit.setSelection(Math.min(selection, newText.length()));
					bindEdit.addTextChangedListener(this);
				}
			}else{
				String newText=String.valueOf(preStr);				
				bindEdit.removeTextChangedListener(this);
				int selection=bindEdit.getSelectionStart();
				bindEdit.setText(newText);
				bindEdit.setSelection(Math.min(selection, newText.length()));
				bindEdit.addTextChangedListener(this);
			}
			
		}
	}

}
