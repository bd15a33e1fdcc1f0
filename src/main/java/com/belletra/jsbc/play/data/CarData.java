package com.belletra.jsbc.play.data;

/**
 * The car attributes read from config/config.xml, indexed by car index.
 */
public class CarData {

	private final CarAttribute[] mCars;

	public CarData(CarAttribute[] cars) {
		mCars = cars;
	}

	/**
	 * A new CarAttribute for the car, so callers may replace its fields. It is a shallow copy:
	 * the arrays and the position vector are still shared (see CarAttribute).
	 */
	public CarAttribute getCarAttributeClone(int carIndex) {
		return new CarAttribute(mCars[carIndex]);
	}
}
