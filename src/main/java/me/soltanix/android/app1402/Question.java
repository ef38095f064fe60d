package me.soltanix.android.app1402;

public class Question
{
/*
 * Classe che descrive una Domanda (object question)
 * da usare con un vettore di questa.
 */

	String	qText;
	String	qOpt1;
	String	qOpt2;
	String	qOpt3;
	String	qOpt4;
	String	qIndFull;
	int		qAnsInd;
	/**
	 * id stays -1 until setId is called. Difficulty and extraction count both start at 0.
	 */
	int		id					= -1;
	int		qDifficultyLevel	= 0;
	/**
	 * Only increaseTimesSorted and setqTimesSorted change this count.
	 */
	int qTimesSorted = 0;

	/**
	 * @return Restituisce quante volte la domanda è stata estratta
	 */
	public int getqTimesSorted()
	{
		return qTimesSorted;
	}

	/**
	 * Imposta quante volte la domanda è stata estratta.
	 * @param qTimesSorted
	 */
	public void setqTimesSorted(int qTimesSorted)
	{
		this.qTimesSorted = qTimesSorted;
	}
	
	/**
	 * Aggiorna il numero di volte che la domanda è stata estratta
	 */
	public void increaseTimesSorted()
	{
		qTimesSorted++;
	}

	/**
	 * @return DifficultyLevel di questa domanda
	 */
	public int getDifficultyLevel()
	{
		return qDifficultyLevel;
	}

	/**
	 * Imposta il DifficultyLevel di questa domanda
	 * @param difficultyLevel
	 */
	public void setDifficultyLevel(int difficultyLevel)
	{
		qDifficultyLevel = difficultyLevel;
	}

	/**
	 * Aggiorna (aumenta) il DifficultyLevel di questa domanda
	 */
	public void increaseDifficultyLevel()
	{
		// Each increase adds 2 and each decrease subtracts 1, stopping at 0. One increase followed
		// by three decreases goes 0, 2, 1, 0, 0.
		qDifficultyLevel = qDifficultyLevel + 2;
	}

	/**
	 * Aggiorna (diminuisce) il DifficultyLevel di questa domanda
	 */
	public void decreaseDifficultyLevel()
	{
		if (qDifficultyLevel > 0)
			qDifficultyLevel = qDifficultyLevel - 1;
	}

	public String getIndFull()
	{
		return qIndFull;
	}

	public void setIndFull(String position)
	{
		this.qIndFull = position;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	
	@Override
	public String toString()
	{
		return "Question [ans=" + qAnsInd+"\n id=" + id + "\n" + " name=" + qText + "\n option1=" + qOpt1 + "\n option2=" + qOpt2 + " \n option3=" + qOpt3
				+ "\n" + " option4=" + qOpt4 + "]";
	}

	public String getQText()
	{
		return qText;
	}

	public void setQText(String name)
	{
		this.qText = name;
	}

	public String getOption1()
	{
		return qOpt1;
	}

	/**
	 * Options are trimmed when set, so a null argument throws NullPointerException. qText is
	 * stored exactly as given.
	 */
	public void setOption1(String option1)
	{
		this.qOpt1 = option1.trim();
	}

	public String getOption2()
	{
		return qOpt2;
	}

	public void setOption2(String option2)
	{
		this.qOpt2 = option2.trim();
	}

	public String getOption3()
	{
		return qOpt3;
	}

	public void setOption3(String option3)
	{
		this.qOpt3 = option3.trim();
	}

	public String getOption4()
	{
		return qOpt4;
	}

	public void setOption4(String option4)
	{
		this.qOpt4 = option4.trim();
	}

	public int getCorrectAnsIndex()
	{
		return qAnsInd;
	}

	/**
	 * No range check here: any int is stored and later returned by getCorrectAnsIndex.
	 */
	public void setAnsInd(int ans)
	{
		this.qAnsInd = ans;
	}
}
