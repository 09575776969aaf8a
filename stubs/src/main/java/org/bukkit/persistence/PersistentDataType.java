// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.persistence;

/**
 * Converts a complex value C to the primitive P stored in a container, and back.
 */
public interface PersistentDataType<P, C> {

	PersistentDataType<Byte, Byte> BYTE = new PrimitivePersistentDataType<>(Byte.class);
	PersistentDataType<Short, Short> SHORT = new PrimitivePersistentDataType<>(Short.class);
	PersistentDataType<Integer, Integer> INTEGER = new PrimitivePersistentDataType<>(Integer.class);
	PersistentDataType<Long, Long> LONG = new PrimitivePersistentDataType<>(Long.class);
	PersistentDataType<Float, Float> FLOAT = new PrimitivePersistentDataType<>(Float.class);
	PersistentDataType<Double, Double> DOUBLE = new PrimitivePersistentDataType<>(Double.class);
	PersistentDataType<String, String> STRING = new PrimitivePersistentDataType<>(String.class);
	/** Stored as a byte: 1 for true, 0 for false. */
	PersistentDataType<Byte, Boolean> BOOLEAN = new BooleanPersistentDataType();

	Class<P> getPrimitiveType();

	Class<C> getComplexType();

	P toPrimitive(C complex, PersistentDataAdapterContext context);

	C fromPrimitive(P primitive, PersistentDataAdapterContext context);

	class PrimitivePersistentDataType<P> implements PersistentDataType<P, P> {

		private final Class<P> primitiveType;

		PrimitivePersistentDataType(Class<P> primitiveType) {
			this.primitiveType = primitiveType;
		}

		@Override
		public Class<P> getPrimitiveType() {
			return primitiveType;
		}

		@Override
		public Class<P> getComplexType() {
			return primitiveType;
		}

		@Override
		public P toPrimitive(P complex, PersistentDataAdapterContext context) {
			return complex;
		}

		@Override
		public P fromPrimitive(P primitive, PersistentDataAdapterContext context) {
			return primitive;
		}
	}

	class BooleanPersistentDataType implements PersistentDataType<Byte, Boolean> {

		@Override
		public Class<Byte> getPrimitiveType() {
			return Byte.class;
		}

		@Override
		public Class<Boolean> getComplexType() {
			return Boolean.class;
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
