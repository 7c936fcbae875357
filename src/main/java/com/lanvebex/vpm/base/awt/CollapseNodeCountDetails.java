package com.lanvebex.vpm.base.awt;

/**
 * <b>Description</b><br>
 * This class stores the information of collapsed nodes and the total count of instance and other objects including data sets in these collapsed nodes.
 */
public class CollapseNodeCountDetails 
{
	//Total number of nodes displayed.
	private int count_display = 0;
	//Total number of instance in collapsed nodes.
	private int count_Total_Instance = 0;
	//Total number of objects including data-sets in collapsed nodes.
	private int count_Other_Objects = 0;
	
	public CollapseNodeCountDetails(){}
	/**
	 * Counts are stored unchecked here, so a negative instance total passed to this constructor is
	 * kept.
	 */
	public CollapseNodeCountDetails(int count_display, int count_Total_Instance, int count_Other_Objects)
	{
		this.count_display 				= count_display;
		this.count_Total_Instance 		= count_Total_Instance;
		this.count_Other_Objects 		= count_Other_Objects;
	}
	public int getCount_display() {
		return count_display;
	}
	
	public void setCount_display(int count_display) {
		this.count_display = count_display;
	}
	public int getCount_Total_Instance() {
		return count_Total_Instance;
	}
	
	/**
	 * A negative total is stored as 0; the other setters store any value as given.
	 */
	public void setCount_Total_Instance(int count_Total_Instance) {
		if(count_Total_Instance < 0)
			this.count_Total_Instance = 0;
		else
			this.count_Total_Instance = count_Total_Instance;
	}
	public int getCount_Other_Objects() {
		return count_Other_Objects;
	}
	
	public void setCount_Other_Objects(int count_Other_Objects) {
		this.count_Other_Objects = count_Other_Objects;
	}
}
