// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.persistence;

/**
 * Converts a complex value C to the primitive P stored in a container, and back.
 */
public interface PersistentDataType<P, C> {

	/** Stored as a byte: 1 for true, 0 for false. */
	PersistentDataType<Byte, Boolean> BOOLEAN = new BooleanPersistentDataType();

	Class<P> getPrimitiveType();

	P toPrimitive(C complex, PersistentDataAdapterContext context);

	C fromPrimitive(P primitive, PersistentDataAdapterContext context);

	class BooleanPersistentDataType implements PersistentDataType<Byte, Boolean> {

		@Override
		public Class<Byte> getPrimitiveType() {
			return Byte.class;
		}

		@Override
		public Byte toPrimitive(Boolean complex, PersistentDataAdapterContext context) {
			return (byte) (complex ? 1 : 0);
		}

		@Override
		public Boolean fromPrimitive(Byte primitive, PersistentDataAdapterContext context) {
			return primitive != 0;
		}
	}
}
