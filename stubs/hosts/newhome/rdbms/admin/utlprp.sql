-- Stand-in for the new home's parallel recompile script. Argument 1: the degree of parallelism
-- (0 = serial, else the number of jobs). Recompiling makes every INVALID object VALID.
set feedback off
prompt Recompiling invalid objects, degree of parallelism &1
select 'Objects to recompile: ' || count(*) from dba_objects where status = 'INVALID';
update dba_objects set status = 'VALID' where status = 'INVALID';
commit;
select 'Objects with errors: ' || count(*) from dba_objects where status = 'INVALID';
