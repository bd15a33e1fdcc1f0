package com.belletra.jsbc.play.ai;

import java.io.Serializable;

/**
 * AI attributes of a car driven by the AI; held by MulitPlayerData, so it is Serializable.
 */
public class AIAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	public AIAttribute() {
	}
}
