// Stand-in for the toolkit runtime's JavaObject: methods and fields reached by reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
	public void InitializeContext(BA ba) {
		setObject(ba.context);
	}

	/** A nested class may be written with a dot: android.provider.Settings.Global. */
	public void InitializeStatic(String className) throws ClassNotFoundException {
		setObject(classFor(className));
	}

	public void InitializeNewInstance(String className, Object[] args) throws Exception {
		for (Constructor<?> c : classFor(className).getConstructors())
			if (fits(c, args)) {
				setObject(c.newInstance(args == null ? new Object[0] : args));
				return;
			}
		throw new NoSuchMethodException(className + " constructor");
	}

	public Object RunMethod(String name, Object[] args) throws Exception {
		Class<?> c = type();
		for (Method m : c.getMethods())
			if (m.getName().equals(name) && fits(m, args)) {
				m.setAccessible(true);
				return m.invoke(getObject(), args == null ? new Object[0] : args);
			}
		throw new NoSuchMethodException(c.getName() + "." + name);
	}

	public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
		JavaObject jo = new JavaObject();
		jo.setObject(RunMethod(name, args));
		return jo;
	}

	public Object GetField(String name) throws Exception {
		return type().getField(name).get(getObject());
	}

	/** The class itself after InitializeStatic, else the object's class. */
	private Class<?> type() {
		return getObject() instanceof Class ? (Class<?>) getObject() : getObject().getClass();
	}

	private static Class<?> classFor(String name) throws ClassNotFoundException {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			int dot = name.lastIndexOf('.');
			if (dot < 0)
				throw e;
			return classFor(name.substring(0, dot) + "$" + name.substring(dot + 1));
		}
	}

	/** Same argument count, each argument assignable; boxed primitives match primitive parameters. */
	private static boolean fits(Executable e, Object[] args) {
		Class<?>[] types = e.getParameterTypes();
		if (types.length != (args == null ? 0 : args.length))
			return false;
		for (int i = 0; i < types.length; i++)
			if (args[i] == null ? types[i].isPrimitive() : !MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i]))
				return false;
		return true;
	}
}
