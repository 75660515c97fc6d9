/*
 * Tracks the letters picked for the current guess: an ordered list of cells spells the word, and a
 * boolean grid marks which board positions are in use. appendCell only extends the list, so
 * callers mark the grid separately through setCellVal; removeLastChar undoes both for the last
 * cell and removeAllChars resets both. Out-of-range grid access is swallowed, reading as false and
 * making a write return false.
 */
package com.meldafen.tamizhini.andver.util;

import com.meldafen.tamizhini.andver.interfaces.IMyGameConsts;
import com.meldafen.tamizhini.andver.model.CellModel;

import java.util.ArrayList;
import java.util.List;

public class TamilGameBoard implements IMyGameConsts {

	private List<CellModel> flow;
	// Cells selected for the current guess, in order
	
	private boolean clickedCells[][] = new boolean[BOARD_CELLS_X][BOARD_CELLS_Y];

	public TamilGameBoard() {
		super();
		flow = new ArrayList<CellModel>();

		clearAllCells();
	}
	
	public void appendCell(CellModel cellModel) {

		flow.add(cellModel);
	}
	
	public void clearAllCells() {
		for (int i=0; i <  BOARD_CELLS_X ; i++) {
			for(int j=0; j <  BOARD_CELLS_Y;j++)
			{
				clickedCells[i][j] = false;
			}
		}
	}
	
	public boolean getCellVal(int i, int j) {
		boolean retVal = false;
		try 
		{
			retVal = clickedCells[i][j];
		}
		catch (Exception e)
		{
			// Out-of-range cells read as not clicked
		}
		return retVal;
	}
	public int getCurrentSize() {
		// Index of the last picked cell, so -1 when nothing is picked.
		return (flow.size()-1);
	}
	public int getGuessSize() {
		return (flow.size());
	}

	public int getDist(int x, int y, CellModel cmpCell)
	{
		int xdiff = (x-cmpCell.getX());
		int ydiff = (y - cmpCell.getY());
		xdiff = xdiff * xdiff;
		ydiff = ydiff * ydiff;
		// The integer cast truncates: (0,0) to (1,1) gives sqrt(2)=1.41 and so 1, the same as a
		// side neighbour, while (0,0) to (2,0) gives 2.
		return (int)Math.sqrt(xdiff + ydiff);
	}
	
	public String getGuessWord() {

		String appendedWord = "";
		int len = flow.size();

		if (len == 0) {
			return "";
		}

		for (int i=0; i < len; i++) {
			// Letters join in pick order.
			appendedWord = appendedWord + flow.get(i).getGameChar();
		}
		return appendedWord;
	}	

	public String[] getGuessWordArr() {

		String[] arrWord =  new String[0];
		int len = flow.size();

		if (len == 0) 
		{
			return arrWord;
		}

		arrWord = new String[len]; 
		for (int i=0; i < len; i++) 
		{
			arrWord[i] = (flow.get(i).getGameChar());
		}
		return arrWord;
	}	

	public CellModel getLastCell() 
	{
		// An empty list throws IndexOutOfBoundsException.
		return flow.get(flow.size()-1);
	}

	public CellModel getPrevLastCell() throws ArrayIndexOutOfBoundsException
	{
		// Needs at least two picked cells.
		return flow.get(flow.size()-2);
	}
	

	public void removeAllChars() {
		flow.clear();
		clearAllCells();
	}
	
	public void removeLastChar() {
		CellModel curModel = getLastCell();
		// Clears the grid mark first, because getLastCell reads the list entry removed next.
		setCellVal(curModel.getX(), curModel.getY(), false);
		flow.remove(flow.size()-1);
	}
	
	public boolean setCellVal(int x, int y, boolean val) {
		boolean retVal = false;
		try 
		{
			clickedCells[x][y] = val;
			retVal = true;
		}
		catch (Exception e)
		{
			// Unable to set value
			// Most probably because x or y is outside array bounds
		}
		return retVal;
	}
	
}
