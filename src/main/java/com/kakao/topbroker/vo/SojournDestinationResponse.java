package com.kakao.topbroker.vo;

import java.io.Serializable;

/**
 * Serializable pair of a destination id and name in public fields.
 */
public class SojournDestinationResponse implements Serializable{
	
	public int destinationId;
	
	public String destinationName;
	
}
