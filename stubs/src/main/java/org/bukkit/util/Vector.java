// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.util;

/**
 * A mutable 3D vector; the arithmetic methods change this vector and return it.
 */
public class Vector implements Cloneable {

	private static final double EPSILON = 0.000001;

	protected double x;
	protected double y;
	protected double z;

	public Vector(int x, int y, int z) {
		this((double) x, (double) y, (double) z);
	}

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector subtract(Vector vec) {
		x -= vec.x;
		y -= vec.y;
		z -= vec.z;
		return this;
	}

	public Vector multiply(int m) {
		return multiply((double) m);
	}

	public Vector multiply(double m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public double length() {
		return Math.sqrt(lengthSquared());
	}

	public double lengthSquared() {
		return x * x + y * y + z * z;
	}

	public Vector normalize() {
		double length = length();
		x /= length;
		y /= length;
		z /= length;
		return this;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	@Override
	public Vector clone() {
		try {
			return (Vector) super.clone();
		} catch(CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof Vector))
			return false;
		Vector other = (Vector) obj;
		return Math.abs(x - other.x) < EPSILON && Math.abs(y - other.y) < EPSILON && Math.abs(z - other.z) < EPSILON
				&& getClass().equals(obj.getClass());
	}

	@Override
	public int hashCode() {
		int hash = 7;
		hash = 79 * hash + Double.hashCode(x);
		hash = 79 * hash + Double.hashCode(y);
		hash = 79 * hash + Double.hashCode(z);
		return hash;
	}

	@Override
	public String toString() {
		return x + "," + y + "," + z;
	}
}
