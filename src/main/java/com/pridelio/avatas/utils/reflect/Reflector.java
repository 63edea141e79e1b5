/*
 * Wraps either a Class or an object and lets callers read fields and invoke methods by name
 * through reflection, wrapping each result in a new Reflector so calls can be chained. type()
 * picks the class to search: the wrapped Class itself, or the runtime class of an instance. Every
 * lookup tries public members first, including inherited ones, then the declared members of each
 * class up the superclass chain. call falls back to a looser match that boxes primitives and lets
 * a null argument fit any parameter, and every checked failure surfaces as ReflectException.
 */
package com.pridelio.avatas.utils.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * <pre>
 *     desc   : 反射器，分析，获取实例类以及执行方法
 * </pre>
 */
public class Reflector {
	private final Object target;
	/**
	 * True when target is a Class to be searched as the type itself, not as an instance of
	 * java.lang.Class.
	 */
	private final boolean isClass;

	private Reflector(Class<?> type) {
		this.target = type;
		this.isClass = true;
	}

	private Reflector(Object target) {
		this.target = target;
		this.isClass = false;
	}

	//on
	public static Reflector on(Class<?> clazz) {
		return new Reflector(clazz);
	}

	public static Reflector on(Object obj) {
		return new Reflector(obj);
	}

	//forname
	public static Reflector on(String className) {
		return on(forName(className));
	}

	/**
	 * A void method yields a wrapper around the same receiver so a chain continues on it;
	 * otherwise the wrapper holds the return value, which may be null. Any failure, including an
	 * exception thrown by the invoked method, is rethrown as ReflectException.
	 */
	private static Reflector on(Method method, Object target, Object... args) {
		try {
			makeAccessible(method);
			if (method.getReturnType() == void.class) {
				method.invoke(target, args);
				// A Class receiver is re-wrapped with on(Class) so the chain keeps searching that
				// type rather than java.lang.Class.
				return target instanceof Class ? on((Class<?>) target) : on(target);
			} else {
				return on(method.invoke(target, args));
			}
		} catch (Exception e) {
			throw new ReflectException(e);
		}
	}

	//宽松模式
	public static <T extends AccessibleObject> T makeAccessible(T o) {
		if (o == null) {
			return null;
		}

		if (o instanceof Member) {
			Member member = (Member) o;

			if (Modifier.isPublic(member.getModifiers()) &&
					Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
				return o;
			}
		}

		if (!o.isAccessible()) {
			o.setAccessible(true);
		}

		return o;
	}

	//通过父类递归找方法
	private Method recFindMethod(String name, Class<?>... argsTypes) throws NoSuchMethodException {
		Class cls = type();
		try {
			return cls.getMethod(name, argsTypes);
		} catch (NoSuchMethodException e) {
			//没有公开方法时继续查找声明的方法
		}

		while (true) {
			try {
				return cls.getDeclaredMethod(name, argsTypes);
			} catch (NoSuchMethodException e) {
				cls = cls.getSuperclass();
				if (cls == null) {
					throw new NoSuchMethodException();
				}
			}
		}
	}

	private boolean checkFit(Method m, String name, Class<?>... argsTypes) {
		return m.getName().equals(name) && checkFit(m.getParameterTypes(), argsTypes);
	}

	//匹配参数
	private boolean checkFit(Class<?>[] paramTypes, Class<?>[] argTypes) {
		if (paramTypes.length == argTypes.length) {
			for (int i = 0; i < argTypes.length; i++) {
				if (argTypes[i] != NullValue.class)
					if (!boxedType(paramTypes[i]).isAssignableFrom(boxedType(argTypes[i])))
						return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * A null args array gives no types, so it is matched against no-argument methods.
	 */
	private static Class<?>[] retrieve(Object... args) {
		if (args == null) {
			return new Class[0];
		}

		Class<?>[] types = new Class[args.length];

		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			types[i] = arg == null ? NullValue.class : arg.getClass();
		}

		return types;
	}

	public static Class<?> boxedType(Class<?> type) {
		if (type == null) {
			return null;
		}

		if (type.isPrimitive()) {
			if (boolean.class == type) {
				return Boolean.class;
			} else if (int.class == type) {
				return Integer.class;
			} else if (long.class == type) {
				return Long.class;
			} else if (short.class == type) {
				return Short.class;
			} else if (byte.class == type) {
				return Byte.class;
			} else if (double.class == type) {
				return Double.class;
			} else if (float.class == type) {
				return Float.class;
			} else if (char.class == type) {
				return Character.class;
			} else if (void.class == type) {
				return Void.class;
			}
		}

		return type;
	}

	//按参数兼容性查找相近的方法
	private Method recFindClosed(String name, Class<?>... argsTypes) throws NoSuchMethodException {
		Class cls = type();

		for (Method m : cls.getMethods()) {
			if (checkFit(m, name, argsTypes)) {
				return m;
			}
		}

		do {
			for (Method m : cls.getDeclaredMethods()) {
				if (checkFit(m, name, argsTypes)) {
					return m;
				}
			}

			cls = cls.getSuperclass();
		} while (cls != null);

		throw new NoSuchMethodException("No similar method " + name + " with params " + Arrays.toString(argsTypes) + " could be found on type " + type() + ".");
	}

	private static Class<?> forName(String name) {
		try {
			return Class.forName(name);
		} catch (Exception e) {
			throw new ReflectException(e);
		}
	}

	/**
	 * If no class in the chain declares the field, the exception from the public lookup is the one
	 * wrapped and thrown.
	 */
	private Field recFindField(String name) {
		Class<?> type = type();

		NoSuchFieldException publicLookupError;
		try {
			return makeAccessible(type.getField(name));
		} catch (NoSuchFieldException e) {
			publicLookupError = e;
		}

		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				return makeAccessible(field);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (type == null) {
					throw new ReflectException(publicLookupError);
				}
			}
		}
	}

	/**
	 * Tries the exact signature first, then the compatible match; only when both fail is the error
	 * thrown.
	 */
	public Reflector call(String name, Object... args) {
		Class<?>[] types = retrieve(args);

		try {
			Method method = recFindMethod(name, types);
			return on(method, target, args);
		} catch (NoSuchMethodException e) {
			try {
				Method m = recFindClosed(name, types);
				return on(m, target, args);
			} catch (NoSuchMethodException ex) {
				throw new ReflectException(ex);
			}
		}
	}

	public <T> T get() {
		return (T) target;
	}

	public Class<?> type() {
		return isClass ? (Class<?>) target : target.getClass();
	}

	public <T> T getField(String name) {
		return field(name).get();
	}

	public Reflector field(String name) {
		try {
			Field field = recFindField(name);
			// Field.get ignores the receiver for static fields and otherwise needs an instance of
			// the declaring class, so a Class wrapper reads static fields.
			return on(field.get(target));
		} catch (Exception e) {
			throw new ReflectException(e);
		}
	}

	public Reflector callNoArgs(String name) {
		return call(name);
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hash both delegate to the wrapped object.
		return o instanceof Reflector && target.equals(((Reflector) o).get());
	}

	@Override
	public int hashCode() {
		return target.hashCode();
	}

	@Override
	public String toString() {
		return target.toString();
	}

	/**
	 * Marker class recorded by retrieve for a null argument so checkFit can skip its type check.
	 */
	public static class NullValue {
	}

}
