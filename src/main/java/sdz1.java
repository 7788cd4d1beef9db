/*
 * Generates questionnaire layout XML files and several Java text snippets from a plain-text
 * question list by filling "?n" placeholders in template files. main empties XML/ and hands
 * Questions.txt to QuizzMaker, which walks the list line by line. For each question it calls
 * radioGroup and sharedPrefBlock, and for each answer it calls radioButton and deprAnxBlock. Their
 * line blocks pile up in lists that ecrireFichier writes out at each questionnaire break and at
 * the end. lireFichier supplies every template and the question list.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class sdz1 {

	public static void main(String[] args) throws IOException {
		
		// XML/ must exist as a directory, since listFiles returns null otherwise; clearing its
		// plain files leaves only the questionnaires written by this run.
		File dir = new File("XML/");
		for(File file: dir.listFiles()) 
		    if (!file.isDirectory()) 
		        file.delete();
		
		QuizzMaker("Questions.txt");
	}
	public static void QuizzMaker(String QuestionFile){
    	List<String> debut = lireFichier("BUILD/JAVA.txt");
    	List<String> questions = lireFichier(QuestionFile);
    	List<String> fin = lireFichier("BUILD/fin.txt");
    	List<String> RGF = lireFichier("BUILD/RadioGroupFin.txt");
    	
    	List<String> Start = lireFichier("BUILD3/start1.txt");
    	
    	List<String> sharedPref  = new ArrayList();
    	List<String> deprAnx  = new ArrayList();
    	
    	deprAnx.addAll(Start);
    	
    	
    	
    	List<String> declareIntAndDepr  = new ArrayList();
    	
    	
    	// The declaration and both score sums gain one dq/aq pair per question across all
    	// questionnaires, each followed by a separator that is trimmed after the loop.
    	String declareInt = "private int ";
    	
    	
    	String depressionScore = "int depressionScore =";
    	String anxietyScore = "int anxietyScore =";
    	
    	
    	int Question = 0;
    	int Quizznumber = 1;
    	String XMLFile = "questionnaire";
    	int radioNumber = 1;
    	int ID = 1;
    	List<String> layout  = new ArrayList();
    	layout.addAll(layoutStart(Quizznumber, debut));
    	// Reading stops at the "-----" line, so the file must contain one or get(i) runs past the
    	// end and throws IndexOutOfBoundsException.
    	for (int i=0; !(questions.get(i)).equals("-----");i++){
    		// A "---" line closes the current questionnaire file and restarts numbering for the
    		// next one. sharedPref, deprAnx and the score strings carry on across
    		// all questionnaires.
    		if (!(questions.get(i)).equals("---")){
    			String line = questions.get(i);
    			if (line.equals("--")){
    				Question = 0;
    				radioNumber = 1;
    				layout.addAll(RGF);
    			}
    			else{
    				// Question is 0 only on the first line after a start or a "--", so that line
    				// is the question text. The first question of questionnaire 1 (ID 1) becomes
    				// group q1_0 and adds "dq1_0,aq1_0," to the declaration, then ID becomes 2.
    				if (Question ==0){
	    				layout.addAll(radioGroup(line , ID-1 ,"q"+Integer.toString(Quizznumber)));
	    				sharedPref.addAll(sharedPrefBlock(line , ID-1 ,"q"+Integer.toString(Quizznumber)));
	    				
	    				declareInt = declareInt +"dq"+Integer.toString(Quizznumber)+"_"+Integer.toString(ID-1)+",";
	    				declareInt = declareInt +"aq"+Integer.toString(Quizznumber)+"_"+Integer.toString(ID-1)+",";
	    				
	    				depressionScore = depressionScore +"dq"+Integer.toString(Quizznumber)+"_"+Integer.toString(ID-1)+"+";
	    				anxietyScore = anxietyScore +"aq"+Integer.toString(Quizznumber)+"_"+Integer.toString(ID-1)+"+";
	    				
	    				ID = ID+1;
    				}
    				else{
    					
    					// ID has already moved past the current group, so ID-2 is that group's
    					// index. An answer line holds text$depressionValue$anxietyValue, and only
    					// the text goes into the layout.
    					layout.addAll(radioButton(line.split("\\$")[0] , radioNumber , ID-2,"q"+Integer.toString(Quizznumber)));
    					deprAnx.addAll(deprAnxBlock(line , radioNumber , ID-2,"q"+Integer.toString(Quizznumber)));
    					radioNumber = radioNumber +1;
    				}
    				// Later lines are treated as answers until a "--" or "---" resets Question to
    				// 0.
    				Question = 1;
    			}
    		}
    		else{
    			sharedPref.add("");
    			sharedPref.add("-----");
    			sharedPref.add("");
    			// The open group of the last question is closed before the footer, because "---"
    			// stands in place of a final "--".
    			layout.addAll(RGF);
    			layout.addAll(layoutEnd(Quizznumber,fin));
    			ecrireFichier("XML/"+XMLFile+Integer.toString(Quizznumber)+".xml",layout);
    			Quizznumber = Quizznumber + 1;
    			layout  = new ArrayList();
    			layout.addAll(layoutStart(Quizznumber, debut));
    			Question = 0;
    			ID = 1;
    			radioNumber = 1;
    		}
    		
    		
    	}
    	// This closing line is added once, after the blocks of every questionnaire.
    	deprAnx.add("}}};");
    	
    	
    	//Enlever le dernier séparateur (virgule ou plus)
    	declareInt = declareInt.substring(0, declareInt.length()-1);
    	declareInt = declareInt+";";
    	// With a single question, the sum becomes "int depressionScore =dq1_0;".
    	depressionScore = depressionScore.substring(0, depressionScore.length()-1);
    	depressionScore = depressionScore+";";
    	anxietyScore = anxietyScore.substring(0, anxietyScore.length()-1);
    	anxietyScore = anxietyScore+";";
    	declareIntAndDepr.add(declareInt);
    	declareIntAndDepr.add(depressionScore);
    	declareIntAndDepr.add(anxietyScore);
    	
    	//Ajouter la fin quand on a fini toutes les questions
    	layout.addAll(RGF);
    	layout.addAll(layoutEnd(Quizznumber,fin));
    	
    	
    	ecrireFichier("XML/"+XMLFile+Integer.toString(Quizznumber)+".xml",layout);
    	ecrireFichier("java/sharedPref.txt",sharedPref);
    	ecrireFichier("java/depr_anx.txt",deprAnx);
    	
    	ecrireFichier("java/declare_int_and_depr.txt",declareIntAndDepr);
    	
    }
	public static List<String> layoutStart(int id, List<String> template){
    	List<String> lines = new ArrayList();
    	lines.addAll(template);
    	
    	// Editing a copy keeps the placeholders in debut intact for the next questionnaire; the
    	// template needs at least 16 lines.
    	lines.set(11, lines.get(11).replace("?1","q"+Integer.toString(id)+"_-1"));
    	lines.set(15, lines.get(15).replace("?2" ,"quest number "+Integer.toString(id)));

    	return lines;
    }
    public static List<String> layoutEnd(int id, List<String> template){
    	List<String> lines = new ArrayList();
    	lines.addAll(template);
    	
    	// As in layoutStart, only the copy is changed, so fin can be reused.
    	lines.set(1, lines.get(1).replace("?1","quest"+Integer.toString(id)));

    	return lines;
    }
    public static List<String> radioGroup(String data, int id, String quizz) {
    	
    	// Reading the template on every call gives each group fresh placeholders.
    	List<String> rg = lireFichier("BUILD/RadioGroup.txt");
    	rg.set(5, rg.get(5).replace("?1",data));
    	rg.set(8, rg.get(8).replace("?2",quizz+"_"+Integer.toString(id)));
    	// Each group refers to the previous index. For index 0 that gives q1_-1, which is the name
    	// layoutStart writes into the header.
    	rg.set(11, rg.get(11).replace("?3",quizz+"_"+Integer.toString(id-1)));
    	
    	return rg;
    }
    public static List<String> radioButton(String data, int radioNumber, int id, String quizz){
    	List<String> rg = lireFichier("BUILD/RadioButton.txt");
    	rg.set(1, rg.get(1).replace("?1", data));
    	
    	// Only the first answer of a group gets "true", so each group starts with one button set.
    	if (radioNumber ==1){
    		rg.set(4, rg.get(4).replace("?2", "true"));
    	}
    	else{
    		rg.set(4, rg.get(4).replace("?2", "false"));
    	}
    	// Button ids follow quizz_group_answer, for example q1_0_2 for the second answer of group
    	// q1_0.
    	rg.set(5, rg.get(5).replace("?3", quizz+"_"+Integer.toString(id)+"_"+Integer.toString(radioNumber)));
    	return rg;
    }
    
    public static List<String> deprAnxBlock(String data, int radioNumber, int id, String quizz){
    	
    	List<String> rg = lireFichier("BUILD3/doc2.txt");
    	rg.set(0, rg.get(0).replace("?1", quizz+"_"+Integer.toString(id)+"_"+Integer.toString(radioNumber)));
    	rg.set(1, rg.get(1).replace("?2", quizz+"_"+Integer.toString(id)));
    	
    	// Field 1 of the answer line fills ?3 and field 2 fills ?4; a line with fewer than three
    	// "$" fields throws ArrayIndexOutOfBoundsException.
    	rg.set(1, rg.get(1).replace("?3", data.split("\\$")[1]));
    	
    	rg.set(2, rg.get(2).replace("?2", quizz+"_"+Integer.toString(id)));
    	rg.set(2, rg.get(2).replace("?4", data.split("\\$")[2]));
    	
    	return rg;
    }
    
    
    public static List<String> sharedPrefBlock(String data, int id, String quizz) {
    	
    	List<String> rg = lireFichier("BUILD2/RGLife.txt");
    	
    	// The first five template lines each get the group name, for example q2_3.
    	rg.set(0, rg.get(0).replace("?1",quizz+"_"+Integer.toString(id)));
    	rg.set(1, rg.get(1).replace("?1",quizz+"_"+Integer.toString(id)));
    	rg.set(2, rg.get(2).replace("?1",quizz+"_"+Integer.toString(id)));
    	rg.set(3, rg.get(3).replace("?1",quizz+"_"+Integer.toString(id)));
    	rg.set(4, rg.get(4).replace("?1",quizz+"_"+Integer.toString(id)));
    	
    	
    	return rg;
    }

	/**
	 * A missing or unreadable file is thrown as UncheckedIOException.
	 */
	public static List<String> lireFichier(String nomFichier){
		BufferedReader fluxEntree = null; // On déclare le fluxEntree.
		List<String> lignes = new ArrayList();
		try {
			// Returns a new mutable list of the lines without line terminators, so callers can set
			// entries without touching any other read.
			fluxEntree = new BufferedReader(new FileReader(nomFichier)); 
			String ligneLue = fluxEntree.readLine(); // On appelle la methode readLine. Elle peut générer une exception.
			while( ligneLue != null ){
				lignes.add(ligneLue);
				ligneLue = fluxEntree.readLine(); // On oublie surtout pas cette ligne, sinon on tomberait dans une boucle infinie.
			}
		}
		catch (IOException exc) {	
			throw new UncheckedIOException(exc);
		}
		try {
			// A failure while closing is only printed, and the lines already read are still
			// returned.
			if (fluxEntree != null)
				fluxEntree.close();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return lignes;
	}
	
	public static void ecrireFichier(String nomFichier, List<String> lignes){
		Writer fluxSortie = null; // On déclare le Writer.
		try {
			fluxSortie = new PrintWriter(new BufferedWriter( new FileWriter(nomFichier)));
			// Lines are joined with "\n" and the last gets no terminator; an empty list makes
			// get(-1) throw IndexOutOfBoundsException.
			for(int i =0; i<lignes.size()-1;i++){
				fluxSortie.write(lignes.get(i)+"\n");
			}
			
			fluxSortie.write(lignes.get(lignes.size()-1));
			}
		catch (IOException exc) {
			throw new UncheckedIOException(exc);
		
		}
		// Closing flushes the buffered output; a failure here is only printed.
		try {
			if (fluxSortie != null)
				fluxSortie.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	


}
