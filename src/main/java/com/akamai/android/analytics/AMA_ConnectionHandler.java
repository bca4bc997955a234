/*
 * Holds the latest connection facts (type, operator, signal strength and cell ID) set through the
 * package update methods. It hands them to a visitor as a string map. accept calls
 * visitor.visit(this), and submitInformation builds a new map on each call, keyed by the CSMAKEYS
 * names.
 */
package com.akamai.android.analytics;

import com.akamai.android.analytics.sdkutils.AMA_Constants;

import java.util.HashMap;

/**
 * AMA Connection Handler is a visitors and provides a collection of all the information related to connections
 *
 */

public class AMA_ConnectionHandler implements AMA_DataProvider {

	private int cellID;
	private String connectionType;
	
	private int currentSignalStrength;
	private String mobileOperator;

    public AMA_ConnectionHandler() {
    }

    @Override public void accept(AMA_VisitorInterface visitor) {
        visitor.visit(this);
    }

    @Override
    public HashMap<String,String> submitInformation() {
         HashMap<String,String> info = new HashMap<String, String>();
        
        // String fields that were never updated go in as null values, which HashMap allows.
        info.put(AMA_Constants.CSMAKEYS.connectionType.toString(), connectionType);
        info.put(AMA_Constants.CSMAKEYS.mobileoperator.toString(), mobileOperator);
        // The int fields default to 0, so before any update the signal strength and cell ID are
        // submitted as "0".
        info.put(AMA_Constants.CSMAKEYS.signalstrength.toString(), Integer.toString(currentSignalStrength));
        info.put(AMA_Constants.CSMAKEYS.cellid.toString(), Integer.toString(cellID));
        
        return info;
    }
    
    /**
     * Overwrites without checks, so negative or unknown IDs pass through as they are.
     */
    void updateCellID(int cellID) {
    	 this.cellID = cellID;
    }
    
    void updateConnectionType(String connetionType) {
   	 this.connectionType = connetionType;
   }

    void updateCurrentSignalStrength(int currentSignalStrength) {
    	this.currentSignalStrength = currentSignalStrength;
    }

    void updateMobileOperator(String operator) {
   	 this.mobileOperator = operator;
    }
}
