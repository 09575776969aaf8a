package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.*;

import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.Crusher;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.junit.jupiter.api.Test;

class SmokeTest extends ServerTest {
	@Test
	void crusherWorks() {
		Location at = area();
		StandInPlayer p = player("Steve", true, at);
		Device d = placeDevice(p, at, new Crusher(null));
		assertNotNull(d);
		d.getInventory().setItem(0, new org.bukkit.inventory.ItemStack(Material.COBBLESTONE, 4));
		seconds(10);
		System.out.println(java.util.Arrays.toString(d.getInventory().getContents()));
	}
}
