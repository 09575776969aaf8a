// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.Material;
import org.bukkit.block.data.Ageable;

public class StandInAgeable extends StandInBlockData implements Ageable {

	private final int maximumAge;
	private int age;

	public StandInAgeable(Material material, int maximumAge) {
		super(material);
		this.maximumAge = maximumAge;
	}

	@Override
	public int getAge() {
		return age;
	}

	@Override
	public void setAge(int age) {
		if(age < 0 || age > maximumAge)
			throw new IllegalArgumentException("Age " + age + " outside 0.." + maximumAge + " for " + getMaterial());
		this.age = age;
	}

	@Override
	public int getMaximumAge() {
		return maximumAge;
	}

	@Override
	protected String properties() {
		return "age=" + age;
	}
}
