/*
 * Command-line driver that configures a CategoryIndexer from a base directory and collection ID,
 * then runs the steps chosen by a numeric option. Options 1 and 2 chain index, save and (for 1)
 * clear, and each later step runs only when the previous one returned a positive value. Option 3
 * only indexes, 4 runs search, and 5 runs save alone.
 */
package com.seldatix.kisti.patent.keyword.test;

import com.seldatix.categorizer.app.CategoryIndexer;
import com.seldatix.ir.common.exception.IRException;

/**
 * 
 * Feature Selector application class
 *
 */
public class FeatureSelector {
	 public static void main(String[] args) {
	        // Checks parameters
	        if (args.length < 3) {
	            System.out.println("Usage: com.seldatix.categorizer.app.CategoryIndexer baseDir collectionID $OPTION [dfLimit]");
	            System.out.println("\t$OPTION 1 : index & save & clear");
	            System.out.println("\t$OPTION 2 : index & save");
	            System.out.println("\t$OPTION 3 : index");
	            System.out.println("\t[dfLimit] : int(default : 1), limit df");
	            System.exit(-1);
	        }

	        CategoryIndexer service = new CategoryIndexer();
	        service.setHomeDir(args[0]);
	        service.setCollection(args[1]);
	        // 128 * 1024 * 1024 = 134,217,728.
	        service.setBufferSize(128 * 1024 * 1024);

	        // A non-numeric option throws NumberFormatException before anything runs. An unknown
	        // number matches no case, so only the final message is printed.
	        int cmd = Integer.parseInt(args[2]);

	        int dflimit = 1;
	        if (args.length > 3) {
	        	dflimit = Integer.parseInt(args[3]);
	        }
	        
	        int ret = -1;
	        
	        try {
		        switch (cmd) {
		        case 1: // index + save + clear
		                ret = service.index();
		                if (ret > 0) {
		                	ret = service.save(dflimit);
		                }
		                if (ret > 0) {
		                	service.clear();
		                }
		                break;
		        case 2: // index + save
	                	ret = service.index();
	                if (ret > 0) {
	                	ret = service.save(dflimit);
	                }
	                break;
	            case 3: // index
	                	ret = service.index();
	                break;
	            case 4: // search
	                	service.search();
	        			break;	                
			    case 5: // save
			        	service.save(dflimit);
			    		break;
		        }
	        }
	        catch(IRException e) {
	        	e.printStackTrace();
	        }
	                
	        System.out.println("CategoryService is done.");
	 }
}
