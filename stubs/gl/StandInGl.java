/*
 * Queries that fill an array, such as glGetIntegerv, leave it untouched, and texture names are
 * never reused after a delete, unlike a real driver, which may reuse them.
 */
package gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the device's OpenGL ES renderer; no drawing is rebuilt. It is a GL10 that is also
 * a GL11: glGenTextures hands out distinct texture names (1, 2, 3...), glGetString gives "", and
 * every other call does nothing and returns 0, false or null.
 */
public class StandInGl implements InvocationHandler
{
	private int lastName = 0;

	public static GL10 create()
	{
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class }, new StandInGl());
	}

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args)
	{
		String name = method.getName();
		if (name.equals("glGenTextures") && args[1] instanceof int[])
		{
			for (int i = 0; i < (Integer) args[0]; i++)
			{
				((int[]) args[1])[(Integer) args[2] + i] = ++lastName;
			}
		}
		else if (name.equals("glGetString") || name.equals("toString"))
		{
			return "";
		}
		else if (name.equals("equals"))
		{
			return proxy == args[0];
		}
		else if (name.equals("hashCode"))
		{
			return System.identityHashCode(proxy);
		}
		Class<?> type = method.getReturnType();
		return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
	}
}
