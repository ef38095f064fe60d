/*
 * Holds four static lists of Question objects shared across the whole process. Each list has a
 * getter that returns the list object itself rather than a copy, a method that appends to the end,
 * and a lookup by position.
 */
package me.soltanix.android.app1402;

import java.util.Vector;

public class QuestionsSets
{
	/**
	 * These are static fields, so their contents last as long as the class stays loaded. Vector's
	 * methods are synchronized.
	 */
	public static Vector<Question>	QV1 = new Vector<Question>(); 			// Questions Vectors, un Vector per un certo numero di domande
	public static Vector<Question>	QV2 = new Vector<Question>();
	public static Vector<Question>	QV3 = new Vector<Question>();
	public static Vector<Question>	QV4 = new Vector<Question>();

	public static Vector<Question> refQV1()
	{
		return QV1;
	}

	public static Vector<Question> refQV2()
	{
		return QV2;
	}

	public static Vector<Question> refQV3()
	{
		return QV3;
	}

	public static Vector<Question> refQV4()
	{
		return QV4;
	}

	public static void addQV1(Question q)
	{
		QV1.addElement(q);
	}

	public static void addQV2(Question q)
	{
		QV2.addElement(q);
	}

	public static void addQV3(Question q)
	{
		QV3.addElement(q);
	}

	public static void addQV4(Question q)
	{
		QV4.addElement(q);
	}

	/**
	 * elementAt throws ArrayIndexOutOfBoundsException when pos is negative or not less than the
	 * list's size, and the getQV2 to getQV4 lookups below behave the same way.
	 */
	public static Question getQV1(int pos)
	{
		return QV1.elementAt(pos);
	}

	public static Question getQV2(int pos)
	{
		return QV2.elementAt(pos);
	}

	public static Question getQV3(int pos)
	{
		return QV3.elementAt(pos);
	}

	public static Question getQV4(int pos)
	{
		return QV4.elementAt(pos);
	}
}
