/*
 * Parses a JSON array of room types whose numbers arrive as strings, then converts each element
 * into a RoomTypesBean, parsing area and price to floats. getList is the entry point. The getters
 * and setters hold the parsed strings that getList reads during conversion.
 */
package com.kakao.topbroker.bean.get;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dorvono.dorvono.utils.AbJsonParseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomTypesBean2 implements Serializable {

    private String imageURL;
    private String type;
    private String price;
    private String houseClass;
    private String area;

    public static List<RoomTypesBean> getList(String response) {
        // Null input, or a null result from the parser, gives null rather than an empty list.
        if (response == null) {
            return null;
        }

        List<RoomTypesBean2> roomTypesBean2s = (List<RoomTypesBean2>) AbJsonParseUtils.jsonToBean(response, new TypeToken<List<RoomTypesBean2>>() {
        }.getType());

        if (roomTypesBean2s == null) {
            return null;
        }

        List<RoomTypesBean> roomTypesBeans = new ArrayList<>();
        for (RoomTypesBean2 bean2 : roomTypesBean2s) {
            RoomTypesBean roomTypesBean = new RoomTypesBean();
            try {
                // Empty area or price strings become 0. The setters run in this order, so a
                // NumberFormatException on area leaves every field at its default. A failure on
                // price comes only after the picture, name and structure are already set.
                roomTypesBean.setArea(TextUtils.isEmpty(bean2.getArea()) ? 0 : Float.parseFloat(bean2.getArea()));
                roomTypesBean.setPicUrl(bean2.getImageURL());
                roomTypesBean.setTypeName(bean2.getType());
                roomTypesBean.setTypeStructure(bean2.getHouseClass());
                roomTypesBean.setPrice(TextUtils.isEmpty(bean2.getPrice()) ? 0 : Float.parseFloat(bean2.getPrice()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The bean is added even after a parse failure, so the output has one entry per input
            // element, some possibly holding default values.
            roomTypesBeans.add(roomTypesBean);
        }

        return roomTypesBeans;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHouseClass() {
        return houseClass;
    }

    public void setHouseClass(String houseClass) {
        this.houseClass = houseClass;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }


}
