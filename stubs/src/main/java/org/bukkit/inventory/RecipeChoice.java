// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Material;

/**
 * What a recipe slot accepts.
 */
public interface RecipeChoice extends Predicate<ItemStack>, Cloneable {

	/**
	 * @return A stack of the first choice
	 */
	@Deprecated
	ItemStack getItemStack();

	RecipeChoice clone();

	@Override
	boolean test(ItemStack itemStack);

	/**
	 * Accepts any stack of one of the materials.
	 */
	public static class MaterialChoice implements RecipeChoice {

		private List<Material> choices;

		/**
		 * Takes one material; Bukkit takes any number as varargs.
		 */
		public MaterialChoice(Material choice) {
			this(Arrays.asList(choice));
		}

		public MaterialChoice(List<Material> choices) {
			if(choices == null || choices.isEmpty())
				throw new IllegalArgumentException("Must have at least one choice");
			for(Material choice : choices) {
				if(choice == null || choice.isAir())
					throw new IllegalArgumentException("Cannot have null or air choice");
			}
			this.choices = new ArrayList<>(choices);
		}

		@Override
		public boolean test(ItemStack t) {
			return t != null && choices.contains(t.getType());
		}

		@Override
		public ItemStack getItemStack() {
			// Only a stack of the first material; Bukkit also sets wildcard durability when there
			// are several choices.
			return new ItemStack(choices.get(0));
		}

		@Override
		public MaterialChoice clone() {
			try {
				MaterialChoice clone = (MaterialChoice) super.clone();
				clone.choices = new ArrayList<>(choices);
				return clone;
			} catch(CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof MaterialChoice && choices.equals(((MaterialChoice) obj).choices);
		}

		@Override
		public int hashCode() {
			return choices.hashCode();
		}

		@Override
		public String toString() {
			return "MaterialChoice{choices=" + choices + "}";
		}
	}

	/**
	 * Accepts stacks similar to one of the given stacks (name, lore and the rest of the meta
	 * included; the amount does not matter).
	 */
	public static class ExactChoice implements RecipeChoice {

		private List<ItemStack> choices;

		public ExactChoice(ItemStack stack) {
			this(Arrays.asList(stack));
		}

		public ExactChoice(List<ItemStack> choices) {
			if(choices == null || choices.isEmpty())
				throw new IllegalArgumentException("Must have at least one choice");
			for(ItemStack choice : choices) {
				if(choice == null || choice.getType().isAir())
					throw new IllegalArgumentException("Cannot have null or air choice");
			}
			this.choices = new ArrayList<>(choices);
		}

		@Override
		public boolean test(ItemStack t) {
			for(ItemStack match : choices) {
				if(match.isSimilar(t))
					return true;
			}
			return false;
		}

		@Override
		public ItemStack getItemStack() {
			// Only a copy of the first stack; Bukkit also sets wildcard durability when there are
			// several choices.
			return choices.get(0).clone();
		}

		@Override
		public ExactChoice clone() {
			try {
				ExactChoice clone = (ExactChoice) super.clone();
				clone.choices = new ArrayList<>(choices);
				return clone;
			} catch(CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof ExactChoice && choices.equals(((ExactChoice) obj).choices);
		}

		@Override
		public int hashCode() {
			return choices.hashCode();
		}

		@Override
		public String toString() {
			return "ExactChoice{choices=" + choices + "}";
		}
	}
}
