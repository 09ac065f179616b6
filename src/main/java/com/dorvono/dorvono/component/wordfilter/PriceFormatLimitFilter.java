/*
 * Input filter for price text that limits the digits before and after the decimal point and allows
 * only one point. Each limit defaults to -1, and any value of 0 or less turns that check off. The
 * constructors set the integer-part limit and, optionally, the fraction limit.
 */
package com.dorvono.dorvono.component.wordfilter;

import android.text.InputFilter;
import android.text.Spanned;

public class PriceFormatLimitFilter implements InputFilter {

	/**
	 * 小数点之前的长度限制
	 */
	private int pointStartStrLength = -1;
	/**
	 * 小数点之后的长度限制
	 */
	private int pointEndStrLength = -1;
	
	public PriceFormatLimitFilter() {
		 
	}
	public PriceFormatLimitFilter(int pointStartStrLength) {
		this.pointStartStrLength = pointStartStrLength;
	}

	public PriceFormatLimitFilter(int pointStartStrLength, int pointEndStrLength) {
		this.pointStartStrLength = pointStartStrLength;
		this.pointEndStrLength = pointEndStrLength;
	}
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		
		// An empty source means deletion, which always passes.
		if("".equals(source.toString())){  //删除等特殊字符，直接返回
			return null;
        }
        // A point typed into an empty field becomes "0.". A second point is dropped, and a first
        // point elsewhere is accepted without the length checks.
        if(source.equals(".") && dest.toString().length()==0){
        	return "0.";
        }else if(source.equals(".") && dest.toString().contains(".")){
        	return "";
        }else if(source.equals(".") && !dest.toString().contains(".")){
        	return null;
        }
        
        if(pointStartStrLength>0){//有限制
        	if(dest.toString().contains(".")){//有小数点
            	int pointIndex=dest.toString().indexOf(".");
            	String subStartStr=dest.toString().substring(0, pointIndex);
            	// Inserting at or before the point is refused once the integer part reaches the
            	// limit. With limit 3 and dest 123.4, dstart 1 is refused, while dstart 5 goes on
            	// to the fraction check.
            	if(subStartStr.length()>=pointStartStrLength && pointIndex>=dstart){//前半部分长度过长且往前面插入
            		return "";
                }
            }else{
            	// Without a point, any insertion is refused once the text is at the limit, so only
            	// a point can follow.
            	if(dest.toString().length()>=pointStartStrLength){//无小数点且长度超过
            		return "";
            	}
            }
        }
        
        if(pointEndStrLength>0 && dest.toString().contains(".")){
        	int pointIndex=dest.toString().indexOf(".");
        	// This suffix starts at the point and includes it. With limit 2, ".2" still accepts a
        	// digit, but ".25" has length 3 and refuses more digits after the point.
        	String subStartStr=dest.toString().substring(pointIndex);
        	if(subStartStr.length()>pointEndStrLength && dstart>pointIndex){//后半部分长度过长且往后面插入
        		return "";
            }
        }
        return null;        
	}

}
