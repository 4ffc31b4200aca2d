-- Stand-in for the 10.2.0.2.0 post-upgrade status tool: lists every component's version and
-- status, and reports each as a COMP_STATUS line (see CEPLogParser).
set heading off
set feedback off
set pagesize 0
prompt Component status after the upgrade to 10.2.0.2.0
select rpad(comp_name, 40) || ' ' || rpad(status, 10) || ' ' || version
  from dba_registry order by comp_id;
select 'COMP_STATUS ' || comp_id || '|' || status from dba_registry order by comp_id;
