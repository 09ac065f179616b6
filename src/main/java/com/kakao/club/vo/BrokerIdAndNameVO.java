/*
 * Pairs a broker id with a name; several post and comment records keep lists of these pairs.
 */
package com.kakao.club.vo;

import java.io.Serializable;

public class BrokerIdAndNameVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String brokerId;
    public String brokerName;
}
