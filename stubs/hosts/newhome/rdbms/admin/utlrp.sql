-- Stand-in for the new home's recompile script: recompiles the invalid objects serially.
@@utlprp.sql 0
